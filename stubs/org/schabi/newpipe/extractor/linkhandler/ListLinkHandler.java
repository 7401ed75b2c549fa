/* Part of the NewPipe Extractor stand-in: a list's url with its content filters. */
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/**
 * Unlike the library's, it does not extend LinkHandler and keeps no original url.
 */
public class ListLinkHandler {
    private final String url;
    private final String id;
    private final List<String> contentFilters;
    private final String sortFilter;

    public ListLinkHandler(String url, String id, List<String> contentFilters, String sortFilter) {
        this.url = url;
        this.id = id;
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }

    public String getSortFilter() {
        return sortFilter;
    }
}
