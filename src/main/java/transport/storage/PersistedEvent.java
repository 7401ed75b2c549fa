/*
 * Immutable record that pairs a stored event's id with its transport context and event. Equality
 * and hashing use all three fields, so two records match only when id, context and event all
 * agree.
 */
package transport.storage;

import transport.Event;
import transport.TransportInfo;

public final class PersistedEvent {

    public final long eventId;

    public final TransportInfo transportContext;

    public final Event event;

    public PersistedEvent(
            long eventId,
            TransportInfo transportContext,
            Event event
    ) {
        this.eventId = eventId;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof PersistedEvent) {
            PersistedEvent that = (PersistedEvent) obj;
            // Both objects are dereferenced directly, so a record built with a null context or
            // event throws NullPointerException here or in hashCode.
            return
                    eventId == that.eventId &&
                    transportContext.equals(that.transportContext) &&
                    event.equals(that.event);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int hash = 1000003;
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, so id 1 contributes
        // 1. Each field is XORed in, then multiplied by the odd constant.
        hash = (hash ^ ((int) (eventId ^ (eventId >>> 32)))) * 1000003;
        hash = (hash ^ transportContext.hashCode()) * 1000003;
        hash = hash ^ event.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        return
                "PersistedEvent{" +
                        "id=" + eventId +
                        ", transportContext=" + transportContext +
                        ", event=" + event +
                        '}';
    }

}
