package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for media3's future results (a Guava ListenableFuture). */
public interface ResultFuture extends ListenableFuture<Object>, b6.y {
}
