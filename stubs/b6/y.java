package b6;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for Guava's ListenableFuture. */
public interface y extends ListenableFuture<Object> {
}
