package app.mediasession;

/**
 * Stand-in for media3's player wrapper of a session: the player it wraps (a), its state (d0),
 * available commands (j0) and the one-value commands it forwards.
 */
public class m4_2 {

    public final z0.s_2 a;
    public Object state = new Object();
    public app.common.PlaybackState commands = new app.common.PlaybackState();

    public m4_2() {
        this(new z0.s_2());
    }

    public m4_2(z0.s_2 player) {
        this.a = player;
    }

    public Object d0() {
        return state;
    }

    public app.common.PlaybackState j0() {
        return commands;
    }

    /** Checks that the call comes from the player's thread. */
    public void I0() {
        a.S0();
    }

    /** Sets the repeat mode. */
    public void h0(int repeatMode) {
        a.repeatMode = repeatMode;
    }

    /** Moves to the default position of an item. */
    public void t0(int mediaItemIndex) {
        a.mediaItemIndex = mediaItemIndex;
    }

    /** Sets the device volume. */
    public void C(int volume) {
        a.deviceVolume = volume;
    }

    /** Removes an item. */
    public void E0(int index) {
        a.removedIndex = index;
    }
}
