package s0;

import player.PlayerListener;

/** Stand-in for media3's player listener, with the media item transition. */
public interface s0_2 extends PlayerListener {
    void onMediaItemTransition(e0_2 mediaItem, int reason);

    default void onRepeatModeChanged(int repeatMode) {
    }
}
