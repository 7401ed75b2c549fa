package app.media;

/** Stand-in for androidx.media's remote session binder that a session token carries. */
public interface RemoteControllerStub {

    /** Registers a controller's callback stub with the session (a binder with no remote end takes none). */
    default void registerCallbackStub(ControllerCallbackStub stub) throws android.os.RemoteException {
    }
}
