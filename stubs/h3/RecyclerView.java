package h3;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for RecyclerView as this fragment reads it: its item animator and the flag of a posted
 * animator runner. (The served androidx RecyclerView keeps both package-private, so the fragment
 * imports this one; the real class stays on the class path for media3-ui.)
 */
public class RecyclerView extends ViewGroup {

    public f0_2 mItemAnimator = new i_2();
    public boolean mPostedAnimatorRunner;

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
