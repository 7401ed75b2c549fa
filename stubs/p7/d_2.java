package p7;

/** Stand-in for Kotlin's failed result: the exception it holds. */
public final class d_2 {

    public final Throwable a;

    public d_2(Throwable exception) {
        this.a = exception;
    }
}
