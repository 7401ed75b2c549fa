package app.streaming;

import android.net.Uri;

/** Stand-in for a download request: its uri. */
public class ChannelRequest {

    public final Uri uri;

    public ChannelRequest(Uri uri) {
        this.uri = uri;
    }
}
