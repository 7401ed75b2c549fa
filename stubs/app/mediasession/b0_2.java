package app.mediasession;

import android.os.Handler;
import android.os.Looper;

import player.Timeline;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3's media controller: its listeners, handler, timeline and state. */
public class b0_2 extends a3.b0_2 {

    public final z_2 c = new z_2();
    public final Handler d;
    public Timeline timeline = new Timeline();
    public int playbackState = 1;
    public final List<Object> playerListeners = new ArrayList<>();

    public b0_2(Looper looper) {
        this.d = new Handler(looper);
    }

    /** The current timeline. */
    public Timeline I() {
        return timeline;
    }

    /** The playback state (1 idle). */
    public int a() {
        return playbackState;
    }

    /** Adds a player listener. */
    public void x(Object listener) {
        playerListeners.add(listener);
    }
}
