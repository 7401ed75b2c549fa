package app.mediasession;

/** Stand-in for media3's callback to one connected controller. */
public interface f2_2 {
}
