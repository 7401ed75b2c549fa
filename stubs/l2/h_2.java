package l2;

/** Stand-in for media3's H.26x stream reader: the caption outputs its SEI messages go to. */
public final class h_2 {

    public final Object[] I;

    public h_2(Object[] outputs) {
        this.I = outputs;
    }
}
