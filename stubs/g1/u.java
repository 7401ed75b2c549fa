package g1;

/** Stand-in for media3's score of a codec: higher is preferred, 0 means unusable. */
public interface u {
    int d(Object codecInfo);
}
