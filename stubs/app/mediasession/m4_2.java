package app.mediasession;

/** Stand-in for media3's session player wrapper: the player it wraps and the one-value commands it forwards. */
public class m4_2 {

    public final z0.s_2 a;

    public m4_2(z0.s_2 player) {
        this.a = player;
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
