package app.media;

/**
 * Stand-in for androidx.media's platform side of a session: the token whose remote binder a
 * controller reaches (remoteStub), and the platform session (its active flag).
 */
public class PlatformSessionHolder {

    /** The platform session. */
    public static final class Session {
        public boolean active;

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    public final ListenerParcel token;
    public final Session session = new Session();

    public PlatformSessionHolder(ListenerParcel token) {
        this.token = token;
    }

    /** The token's remote session binder, or null while it has none. */
    public RemoteControllerStub remoteStub() {
        return token == null ? null : token.getListener();
    }
}
