package app.mediasession;

import java.io.IOException;

/**
 * Raises the failures that the code's checks call for, each with the message it is given. None of
 * them returns: the {@code return null} after each call site is never reached.
 */
public final class StringBuilderHelper {

    /** The kind of callback an instance serves (16: the event transport's schedule callback, which only is handed on). */
    public final int kind;

    public StringBuilderHelper(int kind) {
        this.kind = kind;
    }

    /** An argument that fails its check (a bad address, code or length). */
    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A step that needs a signed-in account. */
    public static void prompt(String message) {
        throw new IllegalStateException(message);
    }

    /** An I/O failure while talking to a peer. */
    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }

    /** A request that needs a signed-in account; callers catch it as IllegalStateException. */
    public static <T> T showToast(String message) {
        throw new IllegalStateException(message);
    }

    /** An argument that fails its check, where the caller returns a value. */
    public static <T> T showWarning(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A call made outside the state it needs. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    /** A required argument that is missing. */
    public static void raiseError(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A failure that should never happen, with its cause. */
    public static void reportFailure(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
