package b1;

/** Stand-in for media3's audio track config that a release reports. */
public class k_2 {
}
