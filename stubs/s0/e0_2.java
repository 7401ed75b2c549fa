package s0;

/** Stand-in for media3's media item: its id. */
public final class e0_2 {

    public final String a;

    public e0_2(String mediaId) {
        this.a = mediaId;
    }
}
