package app.extractor;

/** Stand-in for media3's extractor input: bytes of a stream read from a position. */
public final class SeekInput {

    private final byte[] data;
    private final long position;

    public SeekInput(byte[] data, long position) {
        this.data = data;
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public long getLength() {
        return data.length;
    }

    /** Copies length bytes from the position, without moving it (past the end fails). */
    public void peekFully(byte[] target, int offset, int length) {
        System.arraycopy(data, (int) position, target, offset, length);
    }
}
