package u4;

/** Stand-in for the Cast framework's launch options; the app only builds the default ones. */
public final class h_2 {
}
