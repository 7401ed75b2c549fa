package z0;

import player.Timeline;

/** Stand-in for media3's playback info: the timeline it holds. */
public final class r0_2 {

    public final Timeline a;

    public r0_2(Timeline timeline) {
        this.a = timeline;
    }
}
