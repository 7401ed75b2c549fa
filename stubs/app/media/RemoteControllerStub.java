package app.media;

/** Stand-in for androidx.media's remote session binder that a session token carries. */
public interface RemoteControllerStub {
}
