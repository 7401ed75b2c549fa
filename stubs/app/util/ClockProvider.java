package app.util;

import app.futures.ResultFuture;
import app.futures.SettableResultFuture;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

/** Stand-in for media3's utility class: the platform's SDK version, transforming a future's result. */
public final class ClockProvider {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final int version = util.Platform.sdkVersion;

    private ClockProvider() {
    }

    /** Milliseconds as microseconds; the unset time stays unset. */
    public static long toMediaTime(long timeMs) {
        return timeMs == -9223372036854775807L || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    /** Runs the task now when on the handler's thread, else posts it there. */
    public static void runOnHandler(android.os.Handler handler, Runnable task) {
        if (handler.getLooper() == android.os.Looper.myLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** A future of function applied to input's result, failing as input fails. */
    public static ResultFuture transform(ResultFuture input, Function function) {
        SettableResultFuture output = new SettableResultFuture();
        input.addListener(() -> {
            try {
                output.set(function.apply(Futures.getDone(input)));
            } catch (ExecutionException failure) {
                output.setException(failure.getCause());
            } catch (RuntimeException failure) {
                output.setException(failure);
            }
        }, MoreExecutors.directExecutor());
        return output;
    }
}
