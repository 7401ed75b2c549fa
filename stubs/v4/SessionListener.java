package v4;

/** Stand-in for the Cast framework's listener of session starts and ends. */
public interface SessionListener {
    void onSessionStarted(c_2 session);

    void onSessionEnded(c_2 session);
}
