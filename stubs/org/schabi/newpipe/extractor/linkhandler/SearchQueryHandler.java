/* Part of the NewPipe Extractor stand-in: a search, its query and its content filter. */
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

public final class SearchQueryHandler extends ListLinkHandler {
    public SearchQueryHandler(String url, String query, List<String> contentFilters, String sortFilter) {
        super(url, query, contentFilters, sortFilter);
    }

    public String getSearchString() {
        return getId();
    }
}
