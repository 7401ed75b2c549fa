package app.mediasession;

import android.os.RemoteException;

import app.media.AnalyticsPayload;

/** Stand-in for media3's legacy session stub: its legacy callback and compat session. */
public class MediaSessionLegacyStub {

    /** The legacy callback told of a player change. */
    public interface LegacyCallback {
        void onPlayerChanged(int sequence, MediaItemSource player) throws RemoteException;
    }

    public final LegacyCallback legacyCallback;
    public final AnalyticsPayload compatSession;

    public MediaSessionLegacyStub(LegacyCallback legacyCallback, AnalyticsPayload compatSession) {
        this.legacyCallback = legacyCallback;
        this.compatSession = compatSession;
    }
}
