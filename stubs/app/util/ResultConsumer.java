package app.util;

/** Stand-in for media3's event of a listener set: one call made on each listener. */
public interface ResultConsumer {
    void accept(Object listener);
}
