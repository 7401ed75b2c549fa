package app.mediasession;

/** Stand-in for media3's media session, as its callback is handed it. */
public class ControllerKey {

    /** The session implementation behind it. */
    public MediaSessionImpl impl;
}
