/* Part of the NewPipe Extractor stand-in: one tab of a channel, first page and further pages. */
package org.schabi.newpipe.extractor.channel.tabs;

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
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class ChannelTabInfo extends Info<InfoItem> {
    private ChannelTabInfo(JSONObject j) throws ParsingException {
        super(j);
    }

    public static ChannelTabInfo getInfo(StreamingService service, ListLinkHandler handler)
        throws IOException, ExtractionException {
        return new ChannelTabInfo(StandIn.object(handler.getUrl()));
    }

    /**
     * Ignores the service and handler and fetches the page's url, where the library gets the tab's
     * extractor from the service.
     */
    public static InfoItemsPage<InfoItem> getMoreItems(StreamingService service, ListLinkHandler handler, Page page)
        throws IOException, ExtractionException {
        return StandIn.page(page.getUrl());
    }
}
