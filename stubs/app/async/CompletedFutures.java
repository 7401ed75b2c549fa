package app.async;

import app.futures.ResultFuture;
import app.futures.SettableResultFuture;

/** Stand-in for futures that are complete when made. */
public final class CompletedFutures {

    private CompletedFutures() {
    }

    public static ResultFuture immediate(Object value) {
        SettableResultFuture future = new SettableResultFuture();
        future.set(value);
        return future;
    }
}
