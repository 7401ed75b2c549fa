package f4;

import android.app.Activity;

/** Stand-in for the Flutter embedding's activity plugin binding: the attached activity. */
public final class k_2 implements a7.b_2 {
    public final Activity n;

    public k_2(Activity activity) {
        this.n = activity;
    }
}
