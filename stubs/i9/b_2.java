package i9;

import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Stand-in for Guava's Futures: the value of a future that is done. */
public final class b_2 {

    private b_2() {
    }

    public static Object h(Future future) throws ExecutionException {
        return Futures.getDone(future);
    }
}
