package g0;

import android.widget.ListView;

/**
 * Stand-in for androidx.core's list auto-scroll helper: the list (c, q), its ramp (a), and whether
 * it runs (o), needs a restart (m) and must cancel the touch (n).
 */
public class d_2 {

    public final a_2 a = new a_2();
    public final k.a0_2 c;
    public final ListView q;
    public boolean o;
    public boolean m;
    public boolean n;

    public d_2(k.a0_2 list) {
        this.c = list;
        this.q = list;
    }

    /** Whether the list can still scroll down. */
    public boolean e() {
        return q.canScrollList(1);
    }
}
