package app.mediasession;

/** Stand-in for media3's task run on the session for one controller's request. */
public interface SessionTask {
    Object execute(Connection connection, ControllerInfo controllerInfo, int sequence);
}
