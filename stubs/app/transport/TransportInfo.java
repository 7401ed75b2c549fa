package app.transport;

import android.support.v4.media.session.u;

import app.events.Priority;

/** Stand-in for the event transport's context: the backend events go to, its extras and priority. */
public final class TransportInfo {

    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportInfo(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** A builder: u.G names the backend, u.p holds the extras, u.q the priority, u.g() builds. */
    public static u builder() {
        u builder = new u();
        builder.q = Priority.DEFAULT;
        return builder;
    }
}
