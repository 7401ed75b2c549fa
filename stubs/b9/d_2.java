package b9;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the Cast framework's look-up of its notification resources by name. The stand-in
 * framework ships no such resources, so every name maps to 0, the id of no resource. The same
 * obfuscated name also stands for OkHttp's task logging: a() logs a task's event, j() formats a
 * duration.
 */
public final class d_2 {
    private d_2() {
    }

    public static int B(String name) {
        return 0;
    }

    public static void a(Object task, Object queue, String message) {
        Logger.getLogger("okhttp3.internal.concurrent.TaskRunner").log(Level.FINE, queue + " " + message + ": " + task);
    }

    public static String j(long nanos) {
        return (nanos / 1_000_000L) + " ms";
    }
}
