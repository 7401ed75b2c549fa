/*
 * Stand-in for NewPipe Extractor (not served by a registry), written for this project: only the
 * classes and members that the app calls. Every lookup fetches JSON through the Downloader given
 * to init, from the HTTPS stand-in server (standin.StandInServer) on https://www.youtube.com/.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public final class NewPipe {
    private static Downloader downloader;
    private static Localization localization;
    private static ContentCountry country;

    private NewPipe() {
    }

    public static void init(Downloader d, Localization l, ContentCountry c) {
        downloader = d;
        localization = l;
        country = c;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static Localization getPreferredLocalization() {
        return localization;
    }

    public static ContentCountry getPreferredContentCountry() {
        return country;
    }
}
