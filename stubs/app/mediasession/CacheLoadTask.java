package app.mediasession;

import android.os.Bundle;

import app.scheduling.Scheduler;
import app.transport.TransportEvent;
import app.transport.TransportInfo;

/**
 * Stand-in for a library task with two uses: the service's default answer to a custom command no
 * handler took, not supported (-6); or the event transport's scheduling of one event, stored with
 * its context for sending.
 */
public class CacheLoadTask implements Runnable {

    public static final int ERROR_NOT_SUPPORTED = -6;

    public final ServiceSession session;
    public final ActivityRecord result;
    public final String command;
    public final Bundle args;
    public final Scheduler scheduler;
    public final TransportInfo context;
    public final StringBuilderHelper callback;
    public final TransportEvent event;

    public CacheLoadTask(ServiceSession session, ActivityRecord result, String command, Bundle args) {
        this.session = session;
        this.result = result;
        this.command = command;
        this.args = args;
        this.scheduler = null;
        this.context = null;
        this.callback = null;
        this.event = null;
    }

    public CacheLoadTask(Scheduler scheduler, TransportInfo context, StringBuilderHelper callback, TransportEvent event) {
        this.session = null;
        this.result = null;
        this.command = null;
        this.args = null;
        this.scheduler = scheduler;
        this.context = context;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        if (scheduler != null) {
            scheduler.store(context, event);
        } else {
            result.send(ERROR_NOT_SUPPORTED, args);
        }
    }
}
