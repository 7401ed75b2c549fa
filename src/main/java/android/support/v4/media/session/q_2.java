package android.support.v4.media.session;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import app.lanvaro.media.DownloadService;

/** API 29+ call: puts the download service in the foreground with the dataSync type. */
public final class q_2 {
    private q_2() {
    }

    public static void q(DownloadService service, Notification notification) {
        service.startForeground(DownloadService.ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
