package app.mediasession;

import android.os.Bundle;

/** Stand-in for the service's default answer to a custom command no handler took: not supported (-6). */
public class CacheLoadTask implements Runnable {

    public static final int ERROR_NOT_SUPPORTED = -6;

    public final ServiceSession session;
    public final ActivityRecord result;
    public final String command;
    public final Bundle args;

    public CacheLoadTask(ServiceSession session, ActivityRecord result, String command, Bundle args) {
        this.session = session;
        this.result = result;
        this.command = command;
        this.args = args;
    }

    @Override
    public void run() {
        result.send(ERROR_NOT_SUPPORTED, args);
    }
}
