package app.requests;

/** Stand-in for media3's playback request (handed on whole). */
public class PlaybackRequest {
}
