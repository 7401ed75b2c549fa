/*
 * Holds a transport name and payload bytes, and is equal to another event when both match by
 * content.
 */
package transport;

import java.util.Arrays;

/** Stand-in for the event transport's event: the transport it was sent on and its payload. */
public final class Event {

    public final String transportName;
    public final byte[] payload;

    public Event(String transportName, byte[] payload) {
        this.transportName = transportName;
        this.payload = payload;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Event)) {
            return false;
        }
        Event other = (Event) obj;
        return transportName.equals(other.transportName) && Arrays.equals(payload, other.payload);
    }

    @Override
    public int hashCode() {
        return transportName.hashCode() * 31 + Arrays.hashCode(payload);
    }

    @Override
    public String toString() {
        return "Event(" + transportName + ", " + payload.length + " bytes)";
    }
}
