package app.core;

import app.source.MediaPeriodKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's analytics collector: the period being read (periodTracker.readingPeriod),
 * the event time of a period, and the events it dispatched.
 */
public class AnalyticsDispatcher {

    /** The tracker of the queue's periods. */
    public static final class PeriodTracker {
        public Object readingPeriod;
    }

    /** An event time: the period it is in. */
    public static final class EventTime {
        public final MediaPeriodKey period;

        EventTime(MediaPeriodKey period) {
            this.period = period;
        }
    }

    public final PeriodTracker periodTracker = new PeriodTracker();
    public final List<Object[]> dispatched = new ArrayList<>();

    public EventTime createEventTime(MediaPeriodKey period) {
        return new EventTime(period);
    }

    public void dispatch(EventTime time, int eventId, AnalyticsEvent event) {
        dispatched.add(new Object[] {time, eventId, event});
    }
}
