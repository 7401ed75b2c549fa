/* Part of the NewPipe Extractor stand-in: builds the search url for a query and a filter. */
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

import org.schabi.newpipe.extractor.StandIn;

public final class SearchQueryHandlerFactory {
    public SearchQueryHandler fromQuery(String query, List<String> contentFilters, String sortFilter) {
        String url = StandIn.BASE + "/results?search_query=" + StandIn.encode(query)
            + (contentFilters.isEmpty() ? "" : "&sp=" + StandIn.encode(contentFilters.get(0)));
        return new SearchQueryHandler(url, query, contentFilters, sortFilter);
    }
}
