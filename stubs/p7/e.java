package p7;

/** Stand-in for Kotlin's result: a value, or a p7.d_2 failure. */
public final class e {

    public final Object a;

    public e(Object value) {
        this.a = value;
    }

    public boolean isFailure() {
        return a instanceof d_2;
    }
}
