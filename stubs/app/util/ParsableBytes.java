package app.util;

/** Stand-in for media3's parsable byte array: data, a read position and a limit. */
public final class ParsableBytes {

    public byte[] data = new byte[0];
    public int position;
    public int limit;

    /** Empties the array and makes room for limit bytes. */
    public void resetLimit(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    /** Reads from new data, up to limit. */
    public void resetData(byte[] data, int limit) {
        this.data = data;
        this.position = 0;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " past limit " + limit);
        }
        this.position = position;
    }
}
