package b9;

import android.util.Log;

/** Stand-in for the event transport's log helper: a debug line from a format and its argument. */
public final class l_2 {

    private l_2() {
    }

    public static void h(String tag, String format, Object argument) {
        Log.d("TransportRuntime." + tag, String.format(format, argument));
    }
}
