package app.mediasession;

/** Stand-in for media3's session position info: the time it was taken. */
public final class u4_2 {

    public final long c;

    public u4_2(long eventTimeMs) {
        this.c = eventTimeMs;
    }
}
