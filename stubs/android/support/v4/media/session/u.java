package android.support.v4.media.session;

/**
 * Stand-in for a library class that several callers fill by field: the event transport's request
 * (o the URL, p the body, q the API key), or its context builder (see G and g).
 */
public final class u {

    public Object o;
    public Object p;
    public Object q;

    public u() {
    }

    /** As the event transport's context builder: names the backend. */
    public void G(String backendName) {
        this.o = backendName;
    }

    /** As the event transport's context builder: the context (backend o, extras p, priority q). */
    public app.transport.TransportInfo g() {
        return new app.transport.TransportInfo((String) o, (byte[]) p, (app.events.Priority) q);
    }

    public u(Object o, Object p, Object q) {
        this.o = o;
        this.p = p;
        this.q = q;
    }
}
