package app.futures;

/** Stand-in for a future completed by its owner through complete(). */
public final class SetterFuture extends BaseFuture {

    public boolean complete(Object value) {
        return set(value);
    }
}
