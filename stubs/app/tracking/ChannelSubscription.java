package app.tracking;

import android.net.Uri;

/** Stand-in for a download tracker's entry: paused, and the loads and reloads asked of it. */
public class ChannelSubscription {

    public boolean paused;
    public Uri loaded;
    public int reloads;

    public void load(Uri uri) {
        loaded = uri;
    }

    public void reload(boolean force) {
        reloads++;
    }
}
