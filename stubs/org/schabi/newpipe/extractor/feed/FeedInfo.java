/* Part of the NewPipe Extractor stand-in: a channel's latest uploads (its feed). */
package org.schabi.newpipe.extractor.feed;

import java.io.IOException;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public final class FeedInfo extends Info<InfoItem> {
    private FeedInfo(JSONObject j) throws ParsingException {
        super(j);
    }

    /** The channel url's last path segment is the channel id. */
    public static FeedInfo getInfo(StreamingService service, String channelUrl) throws IOException, ExtractionException {
        String id = channelUrl.replaceAll("[?#].*$", "").replaceAll("/+$", "").replaceAll("^.*/", "");
        return new FeedInfo(StandIn.object(StandIn.BASE + "/feeds/videos.xml?channel_id=" + StandIn.encode(id)));
    }
}
