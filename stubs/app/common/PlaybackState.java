package app.common;

/** Stand-in for media3's set of player commands a controller may use. */
public class PlaybackState {
}
