package app.mediasession;

/** Stand-in for media3's player wrapper of a session: its state (d0) and available commands (j0). */
public class m4_2 {

    public Object state = new Object();
    public app.common.PlaybackState commands = new app.common.PlaybackState();

    public Object d0() {
        return state;
    }

    public app.common.PlaybackState j0() {
        return commands;
    }
}
