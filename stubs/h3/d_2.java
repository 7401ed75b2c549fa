package h3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Stand-in for DefaultItemAnimator's end of a removal: the view is restored and leaves q. */
public class d_2 extends AnimatorListenerAdapter {

    public final i_2 animator;
    public final v0_2 holder;
    public final ViewPropertyAnimator animation;
    public final View view;

    public d_2(i_2 animator, v0_2 holder, ViewPropertyAnimator animation, View view) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator ignored) {
        animation.setListener(null);
        view.setAlpha(1f);
        // Unlike DefaultItemAnimator, no removal-finished dispatch or all-done check follows here.
        animator.q.remove(holder);
    }
}
