package h3;

import android.view.View;

/** Stand-in for RecyclerView's view holder: its item view. */
public class v0_2 {

    public final View a;

    public v0_2(View itemView) {
        this.a = itemView;
    }
}
