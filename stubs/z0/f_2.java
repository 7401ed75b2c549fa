package z0;

/** Stand-in for media3's decoder counters: the two that the stats tracker adds up. */
public final class f_2 {

    /** Video frames rendered. */
    public int e;
    /** Video frames dropped. */
    public int g;
}
