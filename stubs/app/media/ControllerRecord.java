package app.media;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for androidx.media's controller implementation of one session token: the platform
 * controller, the lock, the token's holder, the stubs of the callbacks registered remotely and the
 * callbacks waiting for the remote binder.
 */
public class ControllerRecord {

    /** The platform controller: the callbacks registered on it with their handlers. */
    public static final class PlatformController {
        public final HashMap<Object, Handler> callbacks = new HashMap<>();

        public void registerCallback(Object callback, Handler handler) {
            callbacks.put(callback, handler);
        }
    }

    public final PlatformController controller = new PlatformController();
    public final Object lock = new Object();
    public final PlatformSessionHolder platformHolder;
    public final HashMap<Object, ControllerCallbackStub> callbackStubs = new HashMap<>();
    public final List<Object> pending = new ArrayList<>();

    public ControllerRecord(ListenerParcel token) {
        this.platformHolder = new PlatformSessionHolder(token);
    }
}
