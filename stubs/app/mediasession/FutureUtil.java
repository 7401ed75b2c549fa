package app.mediasession;

import java.util.concurrent.Future;

/** Stand-in for media3's future helper: cancel a future without interrupting. */
public final class FutureUtil {
    private FutureUtil() {
    }

    public static void cancelFuture(Future future) {
        future.cancel(false);
    }
}
