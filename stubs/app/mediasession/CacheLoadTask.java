package app.mediasession;

import app.scheduling.Scheduler;
import app.transport.TransportEvent;
import app.transport.TransportInfo;

/** Stand-in for the event transport's scheduling task: stores one event with its context for sending. */
public class CacheLoadTask implements Runnable {

    public final Scheduler scheduler;
    public final TransportInfo context;
    public final StringBuilderHelper callback;
    public final TransportEvent event;

    public CacheLoadTask(Scheduler scheduler, TransportInfo context, StringBuilderHelper callback, TransportEvent event) {
        this.scheduler = scheduler;
        this.context = context;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        scheduler.store(context, event);
    }
}
