package org.mozilla.javascript.typedarrays;

import android.util.Log;

/**
 * Stand-in for a library's report of a misuse: it logs the message, and the caller goes on to
 * return null.
 */
public final class c_2 {
    private c_2() {
    }

    public static void d(String message) {
        Log.w("Preconditions", message);
    }
}
