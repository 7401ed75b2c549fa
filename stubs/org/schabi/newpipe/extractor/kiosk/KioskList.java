/* Part of the NewPipe Extractor stand-in: the kiosks the server lists, fetched once and cached. */
package org.schabi.newpipe.extractor.kiosk;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

public final class KioskList {
    private static volatile Set<String> cache;

    public static void clearCache() {
        cache = null;
    }

    public Set<String> getAvailableKiosks() throws Exception {
        Set<String> kiosks = cache;
        if (kiosks != null) return kiosks;
        JSONArray a = StandIn.array(StandIn.BASE + "/kiosks");
        kiosks = new LinkedHashSet<>();
        for (int i = 0; i < a.length(); i++) kiosks.add(a.getString(i));
        cache = kiosks;
        return kiosks;
    }

    /**
     * Ignores the type; the library returns the factory registered for that kiosk.
     */
    public ListLinkHandlerFactory getListLinkHandlerFactoryByType(String type) {
        return new ListLinkHandlerFactory();
    }
}
