package app.mediasession;

/** Stand-in for media3's session task that answers one controller request with a future. */
public interface c4_2 {
    Object h(p2_2 session, g2_2 controller, int sequence);
}
