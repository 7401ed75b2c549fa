package app.media;

import android.util.Log;

/** Stand-in for androidx.media's debug switch: on when the tag's debug logging is. */
public final class DebugSettings {

    public static final boolean debug = Log.isLoggable("MediaSessionManager", Log.DEBUG);

    private DebugSettings() {
    }
}
