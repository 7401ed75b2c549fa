package app.source;

/** Stand-in for media3's load event info: the URI loaded. */
public final class LoadRecord {

    public final String uri;

    public LoadRecord(String uri) {
        this.uri = uri;
    }
}
