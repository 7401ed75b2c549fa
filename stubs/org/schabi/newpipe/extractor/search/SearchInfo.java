/* Part of the NewPipe Extractor stand-in: a search's first page and further pages. */
package org.schabi.newpipe.extractor.search;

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
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

public final class SearchInfo extends Info<InfoItem> {
    private final String searchSuggestion;
    private final boolean correctedSearch;

    private SearchInfo(JSONObject j) throws ParsingException {
        super(j);
        searchSuggestion = j.optString("searchSuggestion", null);
        correctedSearch = j.optBoolean("correctedSearch");
    }

    /**
     * The service goes unused in this stub: the info comes from StandIn.object of the handler's
     * URL, not from the service's search extractor as in NewPipe Extractor.
     */
    public static SearchInfo getInfo(StreamingService service, SearchQueryHandler handler)
        throws IOException, ExtractionException {
        return new SearchInfo(StandIn.object(handler.getUrl()));
    }

    /**
     * Here too, only the page's URL is used.
     */
    public static InfoItemsPage<InfoItem> getMoreItems(StreamingService service, SearchQueryHandler handler, Page page)
        throws IOException, ExtractionException {
        return StandIn.page(page.getUrl());
    }

    public String getSearchSuggestion() {
        return searchSuggestion;
    }

    public boolean isCorrectedSearch() {
        return correctedSearch;
    }
}
