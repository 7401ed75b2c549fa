package app.mediasession;

/** Stand-in for the session service's view of the controller that sends a command. */
public class ServiceToken {
}
