package g1;

/** Stand-in for media3's codec utility: the MIME type that a decoder of another type may play. */
public final class v_2 {

    private v_2() {
    }

    /** The base type that an extended type's streams also decode as, or null. */
    public static String b(s0.o_2 format) {
        if ("video/dolby-vision".equals(format.n)) {
            return "video/hevc";
        }
        if ("audio/eac3-joc".equals(format.n)) {
            return "audio/eac3";
        }
        return null;
    }
}
