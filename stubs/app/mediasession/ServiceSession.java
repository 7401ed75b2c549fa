package app.mediasession;

import android.os.Bundle;

import java.util.concurrent.Executor;

/** Stand-in for the session service: its custom command handler and the executor of the others. */
public class ServiceSession {

    /** Takes the custom commands it knows and answers true for them. */
    public interface Handler {
        boolean handleCustomCommand(ServiceToken controller, String command, Bundle args);
    }

    public final Handler handler;
    public final Executor executor;

    public ServiceSession(Handler handler, Executor executor) {
        this.handler = handler;
        this.executor = executor;
    }
}
