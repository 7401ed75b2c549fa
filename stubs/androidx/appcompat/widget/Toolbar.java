package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for appcompat's toolbar (appcompat is not served here): its menu view. */
public class Toolbar extends ViewGroup {

    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
