package s0;

/** Stand-in for media3's player commands; the controller only stores them. */
public final class q0_2 {
}
