package app.core;

/** Stand-in for media3's analytics listener event, by its kind. */
public class AnalyticsEvent {

    public final int kind;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }
}
