package h3;

import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for DefaultItemAnimator's starter of one batch (kind 0 moves, 1 changes, 2 additions):
 * settles each holder's view where it belongs and drops the batch from the running ones.
 */
public class c_2 implements Runnable {

    public final i_2 animator;
    public final ArrayList batch;
    public final int kind;

    public c_2(i_2 animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object entry : batch) {
            View view = kind == 0 ? ((h_2) entry).a.a : kind == 1 ? ((g_2) entry).a.a : ((v0_2) entry).a;
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setAlpha(1f);
        }
        batch.clear();
        (kind == 0 ? animator.m : kind == 1 ? animator.n : animator.l).remove(batch);
    }
}
