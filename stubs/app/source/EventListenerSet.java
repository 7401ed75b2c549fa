package app.source;

/** Stand-in for a library's set of event listeners, made with the object and kind it serves. */
public final class EventListenerSet {

    public final Object target;
    public final int kind;

    public EventListenerSet(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
