package app.mediasession;

import app.core.ActionDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's session stub that queues a controller's player command with the task that
 * answers it; the queue is run by the session (a test or a run reads it).
 */
public class Dispatcher {

    /** One queued command: who sent it, its sequence number, the player command and its task. */
    public static final class Queued {
        public final ControllerInfo controller;
        public final int sequence;
        public final int command;
        public final ActionDispatcher callback;

        Queued(ControllerInfo controller, int sequence, int command, ActionDispatcher callback) {
            this.controller = controller;
            this.sequence = sequence;
            this.command = command;
            this.callback = callback;
        }
    }

    public final List<Queued> queue = new ArrayList<>();

    public void dispatch(ControllerInfo controller, int sequence, int command, ActionDispatcher callback) {
        queue.add(new Queued(controller, sequence, command, callback));
    }

    /** Wraps a task as the callback that sends its result to the controller. */
    public static ActionDispatcher createCallback(Object task) {
        return new ActionDispatcher(task, 0);
    }
}
