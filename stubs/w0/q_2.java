package w0;

/** Stand-in for media3's consumer of the SEI messages of a video stream. */
public interface q_2 {
    void g(long presentationTimeUs, v0.n seiBuffer);
}
