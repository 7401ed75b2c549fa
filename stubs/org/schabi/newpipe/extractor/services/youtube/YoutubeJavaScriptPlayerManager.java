/*
 * Part of the NewPipe Extractor stand-in. The stand-in keeps no player code; what it caches is the
 * kiosk list, and clearing drops it.
 */
package org.schabi.newpipe.extractor.services.youtube;

import org.schabi.newpipe.extractor.kiosk.KioskList;

public final class YoutubeJavaScriptPlayerManager {
    private YoutubeJavaScriptPlayerManager() {
    }

    public static void clearAllCaches() {
        KioskList.clearCache();
    }
}
