package app.util;

import app.futures.ResultFuture;
import app.futures.SettableResultFuture;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

/** Stand-in for media3's utility class: the platform's SDK version, transforming a future's result. */
public final class ClockProvider {

    public static final int version = util.Platform.sdkVersion;

    private ClockProvider() {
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
