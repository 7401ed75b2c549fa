package v4;

/** Stand-in for one of the Cast framework's option defaults (CastOptions.F); it holds nothing. */
public final class a0_2 {
}
