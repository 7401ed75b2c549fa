package app.mediasession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for media3's notification manager: its service (a) and the controller connected to
 * each session (a(session)).
 */
public class b2_2 {

    /** The session service: its sessions, and the notification updates asked of it. */
    public static class Service {
        public final List<i2_2> sessions = new ArrayList<>();
        public final List<i2_2> updated = new ArrayList<>();

        public void removeSession(i2_2 session) {
            sessions.remove(session);
        }

        public void onUpdateNotificationInternal(i2_2 session, boolean startInForeground) {
            updated.add(session);
        }
    }

    public final Service a;
    public final Map<i2_2, b0_2> controllers = new HashMap<>();

    public b2_2(Service service) {
        this.a = service;
    }

    /** The controller connected to session, or null. */
    public b0_2 a(i2_2 session) {
        return controllers.get(session);
    }
}
