package b6;

/** Stand-in for Guava's settable future of a session result. */
public final class v_2 extends p_2 {
}
