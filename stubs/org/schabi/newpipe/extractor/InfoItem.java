/* Part of the NewPipe Extractor stand-in: what every list item has. */
package org.schabi.newpipe.extractor;

import java.util.List;

import org.json.JSONObject;

public abstract class InfoItem {
    private final String url;
    private final String name;
    private final List<Image> thumbnails;

    /**
     * Unlike NewPipe's, built from JSON; absent keys become empty strings.
     */
    protected InfoItem(JSONObject j) {
        url = j.optString("url");
        name = j.optString("name");
        thumbnails = StandIn.images(j.optJSONArray("thumbnails"));
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
