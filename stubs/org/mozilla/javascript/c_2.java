package org.mozilla.javascript;

import android.util.Log;

/** Stand-in for a library's report of a misuse: it logs the message and the caller returns. */
public final class c_2 {
    private c_2() {
    }

    public static void b(String message) {
        Log.w("Preconditions", message);
    }
}
