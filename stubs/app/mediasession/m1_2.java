package app.mediasession;

/** Stand-in for media3's task run on a controller's implementation when the session tells it something. */
public interface m1_2 {
    void f(z0_2 controller);
}
