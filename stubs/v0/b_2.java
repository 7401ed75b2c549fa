package v0;

import android.util.Log;

/** Stand-in for media3's checks and log helpers. */
public final class b_2 {

    private b_2() {
    }

    /** Check of a state. */
    public static void i(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Check of a non-null value. */
    public static Object j(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Check of a non-null value, with the message of its failure. */
    public static Object g(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** Warning (the name some callers use). */
    public static void o(String tag, String message) {
        C(tag, message);
    }

    /** Warning. */
    public static void C(String tag, String message) {
        Log.w(tag, message);
    }

    /** Error with its cause. */
    public static void n(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
