package app.mediasession;

/**
 * Stand-in for media3's player info sent to a controller: the player state it was made from and
 * the session position it carries (c).
 */
public class i4_2 {

    public final Object state;
    public final u4_2 c;

    public i4_2(Object state) {
        this(state, new u4_2(0L));
    }

    public i4_2(u4_2 sessionPositionInfo) {
        this(null, sessionPositionInfo);
    }

    private i4_2(Object state, u4_2 sessionPositionInfo) {
        this.state = state;
        this.c = sessionPositionInfo;
    }

    /** A copy with another session position. */
    public i4_2 g(u4_2 sessionPositionInfo) {
        return new i4_2(state, sessionPositionInfo);
    }
}
