package app.mediasession;

/**
 * Stand-in for media3's answer to a connecting controller: its session (a) and player (b)
 * commands, and its own custom layout (c) and button preferences (d), null for the session's.
 */
public class e2_2 {

    public final SessionCommandSet a;
    public final app.common.PlaybackState b;
    public final x5.h0_2 c;
    public final x5.h0_2 d;

    public e2_2(SessionCommandSet sessionCommands, app.common.PlaybackState playerCommands, x5.h0_2 customLayout, x5.h0_2 buttonPreferences) {
        this.a = sessionCommands;
        this.b = playerCommands;
        this.c = customLayout;
        this.d = buttonPreferences;
    }
}
