package s0;

/** Stand-in for media3's format: its sample MIME type and picture size. */
public final class o_2 {

    public final String n;
    public final int width;
    public final int height;

    public o_2(String sampleMimeType, int width, int height) {
        this.n = sampleMimeType;
        this.width = width;
        this.height = height;
    }
}
