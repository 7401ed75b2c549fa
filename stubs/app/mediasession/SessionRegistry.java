package app.mediasession;

import java.util.HashMap;

/** Stand-in for media3's session stub: the futures pending per controller key. */
public class SessionRegistry {

    public final HashMap<ControllerKey, Object> pendingFutures = new HashMap<>();
}
