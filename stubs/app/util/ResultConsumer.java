package app.util;

/** Stand-in for a library's consumer of a result. */
public interface ResultConsumer {
    void accept(Object result);
}
