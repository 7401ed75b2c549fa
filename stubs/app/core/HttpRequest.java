package app.core;

import android.service.media.MediaBrowserService;

import app.media.ClientInfo;
import app.media.ListVisitor;
import app.transport.EncodedPayload;
import app.transport.TransportEvent;

import java.util.Map;

/**
 * Stand-in for a library class with two uses: androidx.media's base implementation of a media
 * browser service on the platform (the service it serves and the platform service it runs through),
 * or the event transport's event builder (made with a kind; build() gives the event).
 */
public class HttpRequest {

    public final ListVisitor service;
    public MediaBrowserService platformService;
    public final int kind;
    public Map<String, String> metadata;
    public long eventMillis;
    public long uptimeMillis;
    public String transportName;
    public EncodedPayload payload;
    public Integer code;

    public HttpRequest(ListVisitor service) {
        this.service = service;
        this.kind = 0;
    }

    public HttpRequest(int kind) {
        this.service = null;
        this.kind = kind;
    }

    /** The client whose callback runs now (only a media browser service has one). */
    public ClientInfo getClientInfo() {
        throw new UnsupportedOperationException();
    }

    /** The event; it needs a transport name and a payload. */
    public TransportEvent build() {
        if (transportName == null || payload == null) {
            throw new IllegalStateException("Missing required properties: transportName or payload");
        }
        return new TransportEvent(transportName, code, payload, eventMillis, uptimeMillis, metadata);
    }
}
