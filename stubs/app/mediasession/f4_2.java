package app.mediasession;

/** Stand-in for media3's session position checks. */
public final class f4_2 {

    private f4_2() {
    }

    /** Whether the newer info may replace the current one: both are known. */
    public static boolean d(u4_2 newer, u4_2 current) {
        return newer != null && current != null;
    }
}
