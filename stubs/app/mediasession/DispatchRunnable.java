package app.mediasession;

import app.util.ResultConsumer;

/**
 * Stand-in for src/main/java/app/mediasession/DispatchRunnable.java while that file stays on the
 * left-out list: only the two types SwitchableWorker uses, 2 (run a session's task) and 20 (call
 * one listener with an event). Delete this file when the real one comes into the build.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(SessionImpl session, ControllerInfo controller, Runnable action) {
        this.type = 2;
        this.target = session;
        this.argument = action;
    }

    @Override
    public void run() {
        if (type == 20) {
            ((ResultConsumer) target).accept(argument);
        } else {
            ((Runnable) argument).run();
        }
    }
}
