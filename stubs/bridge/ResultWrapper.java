package bridge;

/**
 * Stand-in for Kotlin's Result as Java code holds it: a value, or (when the value is a Throwable)
 * a failure with that error.
 */
public final class ResultWrapper {

    public final Object value;
    public final boolean failed;
    public final Throwable error;

    public ResultWrapper(Object value) {
        this.failed = value instanceof Throwable;
        this.error = failed ? (Throwable) value : null;
        this.value = failed ? null : value;
    }
}
