package app.mediasession;

/** Stand-in for media3's session as its callbacks hold it: its implementation. */
public class SessionHolder {

    public final SessionImpl impl;

    public SessionHolder(SessionImpl impl) {
        this.impl = impl;
    }
}
