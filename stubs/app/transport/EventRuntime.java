package app.transport;

import app.scheduling.Scheduler;

/** Stand-in for the event transport's runtime: its scheduler and the two clocks events are stamped with. */
public final class EventRuntime {

    /** Stand-in for the event transport's clock. */
    public interface Clock {
        long getTime();
    }

    public final Scheduler scheduler;
    public final Clock eventClock;
    public final Clock uptimeClock;

    public EventRuntime(Scheduler scheduler, Clock eventClock, Clock uptimeClock) {
        this.scheduler = scheduler;
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
    }
}
