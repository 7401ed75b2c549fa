package app.async;

/** Stand-in for a library's callback of a finished task: its result, or its failure. */
public interface ResultCallback {
    void accept(Object result);

    void onError(Throwable error);
}
