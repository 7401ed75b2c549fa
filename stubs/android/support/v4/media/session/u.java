package android.support.v4.media.session;

/**
 * Stand-in for a library class that several callers fill by field: the event transport's request
 * (o the URL, p the body, q the API key).
 */
public final class u {

    public Object o;
    public Object p;
    public Object q;

    public u() {
    }

    public u(Object o, Object p, Object q) {
        this.o = o;
        this.p = p;
        this.q = q;
    }
}
