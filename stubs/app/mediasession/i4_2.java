package app.mediasession;

/** Stand-in for media3's player info: the session position it carries. */
public final class i4_2 {

    public final u4_2 c;

    public i4_2(u4_2 sessionPositionInfo) {
        this.c = sessionPositionInfo;
    }

    /** A copy with another session position. */
    public i4_2 g(u4_2 sessionPositionInfo) {
        return new i4_2(sessionPositionInfo);
    }
}
