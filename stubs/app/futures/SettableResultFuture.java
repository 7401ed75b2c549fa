package app.futures;

/** Stand-in for a settable future. */
public final class SettableResultFuture extends BaseFuture {
}
