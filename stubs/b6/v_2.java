package b6;

/** Stand-in for Guava's settable future of a session result. */
public final class v_2 extends p_2 {

    /** A future already completed with no value. */
    public static final v_2 o = new v_2();

    static {
        o.k(null);
    }
}
