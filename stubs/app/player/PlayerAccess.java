package app.player;

/** Stand-in for media3's access to the player behind a holder. */
public class PlayerAccess {

    public final PlayerSession session;

    public PlayerAccess(PlayerSession session) {
        this.session = session;
    }
}
