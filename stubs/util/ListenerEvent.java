package util;

/** Stand-in for media3's listener-set event: one call made on each listener. */
public interface ListenerEvent {
    void invoke(Object listener);
}
