package v0;

/** Stand-in for media3's parsable byte array: bytes and a read position up to a limit. */
public final class n {

    public byte[] a;
    public int b;
    public int c;

    public n(byte[] data) {
        this.a = data;
        this.c = data.length;
    }

    /** Bytes left between the position and the limit. */
    public int a() {
        return c - b;
    }
}
