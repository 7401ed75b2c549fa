/* Part of the NewPipe Extractor stand-in: what every page's info has. */
package org.schabi.newpipe.extractor;

import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

/**
 * Related items and next page sit on every Info here; the library keeps them in ListInfo.
 */
public abstract class Info<T extends InfoItem> {
    private final String url;
    private final String id;
    private final String name;
    private final List<T> relatedItems;
    private final Page nextPage;

    protected Info(JSONObject j) throws ParsingException {
        url = j.optString("url");
        id = j.optString("id");
        name = j.optString("name");
        relatedItems = StandIn.items(j);
        nextPage = StandIn.next(j);
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<T> getRelatedItems() {
        return relatedItems;
    }

    public Page getNextPage() {
        return nextPage;
    }
}
