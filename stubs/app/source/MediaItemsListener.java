package app.source;

import app.requests.PlaybackRequest;

/** Stand-in for media3's listener of a playback request. */
public interface MediaItemsListener {
    void onRequest(PlaybackRequest request);
}
