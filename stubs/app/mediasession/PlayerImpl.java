package app.mediasession;

import player.Timeline;

/** Stand-in for media3's player state that the session reports to listeners. */
public class PlayerImpl {

    public Timeline timeline;
    public Object oldPosition;
    public Object newPosition;
    public boolean playWhenReady;
}
