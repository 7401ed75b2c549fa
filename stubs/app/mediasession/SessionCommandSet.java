package app.mediasession;

/** Stand-in for media3's set of session commands a controller may send. */
public class SessionCommandSet {
}
