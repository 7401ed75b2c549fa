/*
 * Pairs a backend name with a priority, and equality and hash use both.
 */
package transport;

import api.Priority;

import java.util.Objects;

/** Stand-in for the event transport's context: the backend an event goes to and its priority. */
public final class TransportInfo {

    public final String backendName;
    public final Priority priority;

    public TransportInfo(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TransportInfo)) {
            return false;
        }
        TransportInfo other = (TransportInfo) obj;
        return backendName.equals(other.backendName) && priority == other.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, priority);
    }

    @Override
    public String toString() {
        return "TransportInfo(" + backendName + ", " + priority + ")";
    }
}
