package v0;

import util.Platform;

/** Stand-in for media3's utility class (the same facts as util.Platform). */
public final class v_2 {

    public static final int a = Platform.sdkVersion;

    private v_2() {
    }
}
