package app.mediasession;

/** Stand-in for the handle of the session whose queue a QueueState holds. */
public class SessionHandle {
}
