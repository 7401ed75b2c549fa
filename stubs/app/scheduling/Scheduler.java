package app.scheduling;

import app.transport.TransportEvent;
import app.transport.TransportInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/** Stand-in for the event transport's scheduler: an executor, and the events it stored for sending, each with its context. */
public final class Scheduler {

    public final Executor executor;
    public final List<Object[]> stored = new CopyOnWriteArrayList<>();

    public Scheduler(Executor executor) {
        this.executor = executor;
    }

    public void store(TransportInfo context, TransportEvent event) {
        stored.add(new Object[] {context, event});
    }
}
