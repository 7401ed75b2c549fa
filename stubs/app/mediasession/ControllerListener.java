package app.mediasession;

/** Stand-in for media3's listener of a controller task's state. */
public interface ControllerListener {
    void handle(ControllerState state);
}
