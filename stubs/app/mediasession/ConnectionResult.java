package app.mediasession;

import android.os.Bundle;

import app.common.PlaybackState;

import java.util.List;

/** Stand-in for media3's answer to a connecting controller: the commands it may use. */
public class ConnectionResult {

    public static final PlaybackState DEFAULT_COMMANDS = new PlaybackState();
    public static final SessionCommandSet DEFAULT_SESSION_COMMANDS = new SessionCommandSet();

    public final SessionCommandSet sessionCommands;
    public final PlaybackState playerCommands;
    public final List customLayout;
    public final Bundle sessionExtras;

    /**
     * Public constructor with no accepted flag, unlike media3, whose results come from accept or
     * reject.
     */
    public ConnectionResult(SessionCommandSet sessionCommands, PlaybackState playerCommands, List customLayout, Bundle sessionExtras) {
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
        this.customLayout = customLayout;
        this.sessionExtras = sessionExtras;
    }
}
