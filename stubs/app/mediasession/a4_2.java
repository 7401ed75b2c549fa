package app.mediasession;

/** Stand-in for media3's task run on the session's player for one controller. */
public interface a4_2 {
    void c(m4_2 player, g2_2 controller);
}
