package app.source;

/** Stand-in for media3's media period id: the period that load events are about. */
public final class ListenerSnapshot {

    public final Object periodUid;

    public ListenerSnapshot(Object periodUid) {
        this.periodUid = periodUid;
    }
}
