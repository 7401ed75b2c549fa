package app.transport;

import app.events.Encoding;

/** Stand-in for the event transport's encoded payload: encoding and bytes. */
public final class EncodedPayload {

    public final Encoding encoding;
    public final byte[] bytes;

    public EncodedPayload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
