package app.core;

/** Stand-in for media3's playback-stats tracker: the counters and flags that analytics events update. */
public final class t_2 {

    /** Dropped video frames. */
    public int x;
    /** Video frames rendered. */
    public int y;
    /** Data type of the last load. */
    public int v;
    /** Set once a seek to another item was seen. */
    public boolean u;
    /** The last reason given. */
    public int k;
}
