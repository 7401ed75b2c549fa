package app.events;

import com.google.android.gms.internal.cast.w6_2;

/** Stand-in for the event transport's event: code, payload and priority. */
public final class Event {

    public final Integer code;
    public final w6_2 payload;
    public final Priority priority;

    public Event(Integer code, w6_2 payload, Priority priority) {
        this.code = code;
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Omits the payload, which the transport's own Event also prints.
        return "Event{code=" + code + ", priority=" + priority + "}";
    }
}
