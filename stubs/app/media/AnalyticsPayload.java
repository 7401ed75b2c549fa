package app.media;

import java.util.ArrayList;

/**
 * Stand-in for a library holder with two uses: androidx.media's session compat (its platform
 * session holder and pending listeners), or the event transport's transport (the context, runtime
 * and encoding its events go out with).
 */
public class AnalyticsPayload {

    public final Object sessionHolder;
    public final Object pendingListeners = new ArrayList<>();
    public final Object context;
    public final Object runtime;
    public final Object encoding;

    public AnalyticsPayload(PlatformSessionHolder sessionHolder) {
        this.sessionHolder = sessionHolder;
        this.context = null;
        this.runtime = null;
        this.encoding = null;
    }

    public AnalyticsPayload(Object context, Object runtime, Object encoding) {
        this.sessionHolder = null;
        this.context = context;
        this.runtime = runtime;
        this.encoding = encoding;
    }
}
