package app.errors;

/** Stand-in for a library's failure of a branch that must not be reached. */
public final class Failures {
    private Failures() {
    }

    public static void unreachable() {
        throw new IllegalStateException("unreachable");
    }
}
