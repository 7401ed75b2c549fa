/*
 * Reports which client is calling the browser service, based on the service's current connection.
 */
package app.media;

import app.core.HttpRequest;
import app.mediasession.StringBuilderHelper;

import android.media.session.MediaSessionManager;
import android.service.media.MediaBrowserService;

public final class MediaBrowserServiceImpl  extends HttpRequest {

    public final ListVisitor serviceRef;
    public MediaBrowserServiceImpl(ListVisitor service) {
        super(service);
        serviceRef = service;
    }

    @Override
    public final ClientInfo getClientInfo() {
        ConnectionRecord record = serviceRef.currentConnection;
        // A null current connection means no callback is in progress, so the misuse is reported
        // and null is returned.
        if (record == null) {
            StringBuilderHelper.report("This should be called inside of onGetRoot, onLoadChildren, onLoadItem, onSearch, or onCustomAction methods");
            return null;
        }

        // For the platform's own connection, the caller is read from the platform browser service
        // and wrapped in a new ClientInfo; any other connection returns the ClientInfo stored when
        // it was created.
        if (record == serviceRef.platformConnection) {
            MediaBrowserService browserService = (CookieFormatter) platformService;
            MediaSessionManager.RemoteUserInfo remoteUserInfo = browserService.getCurrentBrowserInfo();
            return new ClientInfo(remoteUserInfo);
        }

        return record.clientInfo;
    }

}
