package app.media;

/** Stand-in for the event transport's transport: the context, runtime and encoding its events go out with. */
public final class AnalyticsPayload {

    public final Object context;
    public final Object runtime;
    public final Object encoding;

    public AnalyticsPayload(Object context, Object runtime, Object encoding) {
        this.context = context;
        this.runtime = runtime;
        this.encoding = encoding;
    }
}
