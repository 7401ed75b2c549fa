/*
 * Defers one controller-related action to a later run, chosen by kind. Kind 0 reports a
 * controller's disconnection to the connection's listener. Every other kind asks the connection's
 * dispatcher to run a numbered command for the held controller, each time with Integer.MIN_VALUE
 * as the second argument and a callback built by Dispatcher.createCallback. Kinds 4 and 7 build
 * the same call, and so do kinds 5 and 6.
 */
package app.mediasession;

import app.core.ActionDispatcher;
import core.ControllerAction;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Connection connection;
    public final ControllerInfo handle;

    public DispatchTask(Connection connection, ControllerInfo handle, int kind) {
        this.kind = kind;
        this.connection = connection;
        this.handle = handle;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Connection session = connection;
                // A released connection drops the event, so no listener call is made for a session
                // already torn down.
                if (!session.isReleased()) {
                    ControllerInfo controller = handle;
                    // While a removal is pending, the kind of controller decides the path.
                    if (session.pendingRemoval) {
                        // Ignored controllers get no disconnect callback at all.
                        if (Connection.isIgnoredController(controller)) {
                            return;
                        }
                        // Only a tracked controller clears pendingRemoval; an untracked,
                        // non-ignored one leaves the flag set but still reaches the listener
                        // below.
                        if (session.isTrackedController(controller)) {
                            session.pendingRemoval = false;
                        }
                    }
                    session.listener.onDisconnected(session.key, controller);
                }
                return;
            case 1:
                // Each dispatch pairs a command code with a RequestTask carrying its own code,
                // fixed per kind; here command 12 goes with task 19.
                connection.dispatcher.dispatch(handle, -2147483648, 12, Dispatcher.createCallback(new RequestTask(19)));
                return;
            case 2:
                connection.dispatcher.dispatch(handle, -2147483648, 11, Dispatcher.createCallback(new RequestTask(15)));
                return;
            case 3:
                connection.dispatcher.dispatch(handle, -2147483648, 3, Dispatcher.createCallback(new RequestTask(25)));
                return;
            case 4:
                connection.dispatcher.dispatch(handle, -2147483648, 1, Dispatcher.createCallback(new RequestTask(12)));
                return;
            case 5:
                Dispatcher dispatcher = connection.dispatcher;
                ControllerInfo controllerInfo = handle;
                // Unlike the RequestTask kinds, this callback target is built from the dispatcher
                // and the controller themselves.
                ControllerAction dispatchTarget = new ControllerAction(dispatcher, controllerInfo, 16);
                ActionDispatcher callback = Dispatcher.createCallback(dispatchTarget);
                dispatcher.dispatch(controllerInfo, -2147483648, 1, callback);
                return;
            case 6:
                Dispatcher dispatcher2 = connection.dispatcher;
                ControllerInfo controllerInfo2 = handle;
                ControllerAction dispatchTarget2 = new ControllerAction(dispatcher2, controllerInfo2, 16);
                ActionDispatcher callback2 = Dispatcher.createCallback(dispatchTarget2);
                dispatcher2.dispatch(controllerInfo2, -2147483648, 1, callback2);
                return;
            case 7:
                connection.dispatcher.dispatch(handle, -2147483648, 1, Dispatcher.createCallback(new RequestTask(12)));
                return;
            case 8:
                connection.dispatcher.dispatch(handle, -2147483648, 9, Dispatcher.createCallback(new RequestTask(20)));
                return;
            default:
                // Any kind above 8, or a negative one, lands here and dispatches command 7.
                connection.dispatcher.dispatch(handle, -2147483648, 7, Dispatcher.createCallback(new RequestTask(16)));
        }
    }
}
