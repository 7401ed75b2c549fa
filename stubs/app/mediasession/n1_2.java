package app.mediasession;

/** Stand-in for media3's in-process controller callback, which takes the connection state as a binder. */
public interface n1_2 extends q_2 {
}
