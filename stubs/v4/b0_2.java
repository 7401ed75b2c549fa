package v4;

/** Stand-in for one of the Cast framework's option defaults (CastOptions.G); it holds nothing. */
public final class b0_2 {
}
