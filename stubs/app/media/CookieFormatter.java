package app.media;

import android.os.Bundle;
import android.service.media.MediaBrowserService;

import java.util.List;

/**
 * Stand-in for androidx.media's platform media browser service, through which the platform's
 * own clients connect; this one offers no root and no children.
 */
public class CookieFormatter extends MediaBrowserService {

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<android.media.browse.MediaBrowser.MediaItem>> result) {
        result.sendResult(null);
    }
}
