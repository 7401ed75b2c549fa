package util;

import android.os.Build;

/** Stand-in for media3's platform facts: the SDK level the code runs on. */
public final class Platform {

    public static final int sdkVersion = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
