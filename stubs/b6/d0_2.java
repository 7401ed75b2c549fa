package b6;

/** Stand-in for Guava's settable future. */
public class d0_2 extends p_2 {
}
