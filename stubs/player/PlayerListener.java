package player;

/** Stand-in for media3's player listener: the three player events these fragments report. */
public interface PlayerListener {
    void onTimelineChanged(Timeline timeline, int reason);

    void onPositionDiscontinuity(Object oldPosition, Object newPosition, int reason);

    void onPlayWhenReadyChanged(boolean playWhenReady, int reason);
}
