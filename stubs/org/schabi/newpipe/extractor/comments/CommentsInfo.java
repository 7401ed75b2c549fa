/* Part of the NewPipe Extractor stand-in: a video's comments, first page and further pages. */
package org.schabi.newpipe.extractor.comments;

import java.io.IOException;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public final class CommentsInfo extends Info<CommentsInfoItem> {
    private final boolean commentsDisabled;
    private final long commentsCount;

    private CommentsInfo(JSONObject j) throws ParsingException {
        super(j);
        commentsDisabled = j.optBoolean("commentsDisabled");
        commentsCount = j.optLong("commentsCount", -1);
    }

    public static CommentsInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String id = service.getStreamLHFactory().getId(url);
        return new CommentsInfo(StandIn.object(StandIn.BASE + "/comments?v=" + id));
    }

    /**
     * Ignores the service and url and fetches the page's url, where the library asks the service
     * for a comments extractor for the url.
     */
    public static InfoItemsPage<CommentsInfoItem> getMoreItems(StreamingService service, String url, Page page)
        throws IOException, ExtractionException {
        return StandIn.page(page.getUrl());
    }

    public boolean isCommentsDisabled() {
        return commentsDisabled;
    }

    public long getCommentsCount() {
        return commentsCount;
    }
}
