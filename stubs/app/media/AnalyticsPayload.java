package app.media;

import java.util.ArrayList;

/** Stand-in for androidx.media's session compat: its platform session holder and pending listeners. */
public class AnalyticsPayload {

    public final Object sessionHolder;
    public final Object pendingListeners = new ArrayList<>();

    public AnalyticsPayload(PlatformSessionHolder sessionHolder) {
        this.sessionHolder = sessionHolder;
    }
}
