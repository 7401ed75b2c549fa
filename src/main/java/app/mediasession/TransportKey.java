/*
 * A value key made of a context-id list, a priority and a millisecond timestamp. The list is
 * passed through TransportUtil.copyOf when the key is built. equals compares all three fields, and
 * hashCode mixes the same three.
 */
package app.mediasession;

import collections.TransportUtil;
import java.util.List;
import numbers.LongHash;
import util.Platform;

public final class TransportKey {
    public final TransportUtil contextId;
    public final int priority;
    public final long timestampMs;

    public TransportKey(List contextId, int priority, long timestampMs) {
        this.contextId = TransportUtil.copyOf(contextId);
        this.priority = priority;
        this.timestampMs = timestampMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransportKey)) {
            return false;
        }
        TransportKey transportKey = (TransportKey) obj;
        if (this.contextId.equals(transportKey.contextId)) {
            int sdkVersion = Platform.sdkVersion;
            // Boxed equals here gives plain numeric equality, since the other side's primitive is
            // autoboxed to the same type.
            return Integer.valueOf(this.priority).equals(transportKey.priority)
                    && Long.valueOf(this.timestampMs).equals(transportKey.timestampMs);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        // For a list hash of 1, priority 2 and timestamp t, the result is LongHash.hash(t) + (1*31
        // + 2)*31 = LongHash.hash(t) + 1023; int overflow wraps silently.
        return LongHash.hash(this.timestampMs)
                + ((this.contextId.hashCode() * 31 + this.priority) * prime);
    }
}
