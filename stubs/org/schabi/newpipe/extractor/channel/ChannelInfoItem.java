/* Part of the NewPipe Extractor stand-in: a channel in a list. */
package org.schabi.newpipe.extractor.channel;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

public final class ChannelInfoItem extends InfoItem {
    private final long subscriberCount;
    private final long streamCount;
    private final String description;

    /**
     * Reads JSON; the real constructor takes service id, url and name instead.
     */
    public ChannelInfoItem(JSONObject j) {
        super(j);
        subscriberCount = j.optLong("subscriberCount", -1);
        streamCount = j.optLong("streamCount", -1);
        description = j.optString("description", null);
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public String getDescription() {
        return description;
    }
}
