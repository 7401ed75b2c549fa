package app.mediasession;

/** Stand-in for media3's listener a session puts on its player wrapper. */
public class SessionListener {

    public final MediaSessionImpl session;
    public final MediaItemSource source;

    public SessionListener(MediaSessionImpl session, MediaItemSource source) {
        this.session = session;
        this.source = source;
    }
}
