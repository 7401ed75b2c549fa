package app.core;

import android.service.media.MediaBrowserService;

import app.media.ClientInfo;
import app.media.ListVisitor;

/**
 * Stand-in for androidx.media's base implementation of a media browser service on the platform:
 * the service it serves and the platform service it runs through.
 */
public abstract class HttpRequest {

    public final ListVisitor service;
    public MediaBrowserService platformService;

    public HttpRequest(ListVisitor service) {
        this.service = service;
    }

    /** The client whose callback runs now. */
    public abstract ClientInfo getClientInfo();
}
