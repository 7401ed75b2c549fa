package player;

/** Stand-in for media3's playback state (the player's info); EMPTY before anything is known. */
public class PlaybackState {

    public static final PlaybackState EMPTY = new PlaybackState();
}
