package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for a result that arrives later (a Guava ListenableFuture). */
public interface PendingResult<V> extends ListenableFuture<V> {
}
