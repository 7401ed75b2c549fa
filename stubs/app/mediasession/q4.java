package app.mediasession;

/** Stand-in for media3's sequenced future manager of one controller: hands out sequence numbers. */
public class q4 {

    private int next;

    /** The next sequence number. */
    public int e() {
        return next++;
    }
}
