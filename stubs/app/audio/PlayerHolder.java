package app.audio;

import android.os.Handler;

import app.player.PlayerAccess;

/** Stand-in for media3's holder of a player's event dispatch: its handler and the player it reaches. */
public class PlayerHolder {

    public final Handler handler;
    public final PlayerAccess access;
    public final java.util.List<PlayerEvent> delivered = new java.util.ArrayList<>();

    public PlayerHolder(Handler handler, PlayerAccess access) {
        this.handler = handler;
        this.access = access;
    }
}
