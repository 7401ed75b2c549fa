package app.extractor;

/**
 * Stand-in for media3's timestamp search result: type 0 the position found, -1 the target lies
 * before the window (timeUs the first time in it), -2 after it (timeUs the last time in it), -3
 * nothing found.
 */
public final class SeekResult {

    public static final SeekResult NOT_FOUND = new SeekResult(-9223372036854775807L, -1L, -3);

    public final long timeUs;
    public final long position;
    public final int type;

    public SeekResult(long timeUs, long position, int type) {
        this.timeUs = timeUs;
        this.position = position;
        this.type = type;
    }
}
