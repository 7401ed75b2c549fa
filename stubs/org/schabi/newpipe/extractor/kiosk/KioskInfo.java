/* Part of the NewPipe Extractor stand-in: a kiosk's first page and further pages. */
package org.schabi.newpipe.extractor.kiosk;

import java.io.IOException;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public final class KioskInfo extends Info<InfoItem> {
    private KioskInfo(JSONObject j) throws ParsingException {
        super(j);
    }

    public static KioskInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        return new KioskInfo(StandIn.object(url));
    }

    /**
     * Ignores service and url and fetches the page's url; the library gets the kiosk's extractor
     * through the service.
     */
    public static InfoItemsPage<InfoItem> getMoreItems(StreamingService service, String url, Page page)
        throws IOException, ExtractionException {
        return StandIn.page(page.getUrl());
    }
}
