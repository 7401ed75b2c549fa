package h3;

import java.util.ArrayList;

/**
 * Stand-in for RecyclerView's default item animator: durations (d remove, e move, f change), the
 * pending removals (h), additions (i), moves (j) and changes (k), the batches being run (l
 * additions, m moves, n changes) and the running removals (q).
 */
public class i_2 extends f0_2 {

    public long d = 120L;
    public long e = 250L;
    public long f = 250L;
    public final ArrayList h = new ArrayList();
    public final ArrayList i = new ArrayList();
    public final ArrayList j = new ArrayList();
    public final ArrayList k = new ArrayList();
    public final ArrayList l = new ArrayList();
    public final ArrayList m = new ArrayList();
    public final ArrayList n = new ArrayList();
    public final ArrayList q = new ArrayList();
}
