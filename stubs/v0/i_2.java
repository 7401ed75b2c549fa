package v0;

/** Stand-in for media3's listener-set event: one call made on each listener. */
public interface i_2 {
    void b(Object listener);
}
