package core;

/** Stand-in for media3's task that runs a command of one controller through the dispatcher. */
public final class ControllerAction {

    public final Object dispatcher;
    public final Object controller;
    public final int kind;

    public ControllerAction(Object dispatcher, Object controller, int kind) {
        this.dispatcher = dispatcher;
        this.controller = controller;
        this.kind = kind;
    }
}
