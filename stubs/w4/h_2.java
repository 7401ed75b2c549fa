package w4;

/**
 * Stand-in for the Cast framework's listener of one session's media: what follows a session while
 * it runs. The app's listener takes none of its callbacks.
 */
public interface h_2 {
}
