/* Part of the NewPipe Extractor stand-in: a playlist in a list. */
package org.schabi.newpipe.extractor.playlist;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

public final class PlaylistInfoItem extends InfoItem {
    private final String uploaderName;
    private final String uploaderUrl;
    private final long streamCount;

    /**
     * Reads JSON; the real constructor takes service id, url and name instead.
     */
    public PlaylistInfoItem(JSONObject j) {
        super(j);
        uploaderName = j.optString("uploaderName", null);
        uploaderUrl = j.optString("uploaderUrl", null);
        streamCount = j.optLong("streamCount", -1);
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public long getStreamCount() {
        return streamCount;
    }
}
