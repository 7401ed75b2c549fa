package s0;

/** Stand-in for media3's position info; the callbacks that take it only pass it along. */
public final class t0_2 {
}
