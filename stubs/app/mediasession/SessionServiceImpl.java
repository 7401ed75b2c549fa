package app.mediasession;

/** Stand-in for media3's session service implementation: its connected controllers. */
public class SessionServiceImpl {

    public final ControllerStore store;

    public SessionServiceImpl(ControllerStore store) {
        this.store = store;
    }
}
