package h3;

import android.animation.ValueAnimator;

/** Stand-in for RecyclerView's fast scroller: its show/hide animator (z) and state (A). */
public class m_2 {

    public final ValueAnimator z = ValueAnimator.ofFloat(0f, 1f);
    public int A;
}
