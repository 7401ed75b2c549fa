package app.mediasession;

/** Stand-in for the state a controller task sends: the target it names. */
public class ControllerState {

    public final Object target;

    public ControllerState(Object target) {
        this.target = target;
    }
}
