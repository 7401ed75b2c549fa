package app.mediasession;

/** Stand-in for the state a controller task sends: the target it names, and whether it
 * was cancelled. */
public class ControllerState {

    public final Object target;
    public boolean cancelled;

    public ControllerState(Object target) {
        this.target = target;
    }
}
