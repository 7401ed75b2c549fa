package d3;

/** Stand-in for a library's step that a runnable is built with and does not keep. */
public final class u0_2 {
}
