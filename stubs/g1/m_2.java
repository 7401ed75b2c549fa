package g1;

/** Stand-in for media3's codec info: its name, MIME type and the largest picture it decodes. */
public final class m_2 {

    public final String a;
    public final String b;
    public final int maxWidth;
    public final int maxHeight;

    public m_2(String name, String mimeType, int maxWidth, int maxHeight) {
        this.a = name;
        this.b = mimeType;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Whether the codec decodes the format: a picture within its size. */
    public boolean c(s0.o_2 format, boolean checkPerformance) {
        return format.width <= maxWidth && format.height <= maxHeight;
    }
}
