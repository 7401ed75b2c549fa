/* Part of the NewPipe Extractor stand-in: a playlist, its first page and further pages. */
package org.schabi.newpipe.extractor.playlist;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public final class PlaylistInfo extends Info<InfoItem> {
    private final PlaylistInfoItem meta;

    private PlaylistInfo(JSONObject j) throws ParsingException {
        super(j);
        meta = new PlaylistInfoItem(j);
    }

    public static PlaylistInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        return new PlaylistInfo(StandIn.object(url));
    }

    /**
     * Ignores the service and url and fetches the page's url, where the library asks the service
     * for a playlist extractor for the url.
     */
    public static InfoItemsPage<InfoItem> getMoreItems(StreamingService service, String url, Page page)
        throws IOException, ExtractionException {
        return StandIn.page(page.getUrl());
    }

    public String getUploaderName() {
        return meta.getUploaderName();
    }

    public String getUploaderUrl() {
        return meta.getUploaderUrl();
    }

    public List<Image> getThumbnails() {
        return meta.getThumbnails();
    }

    public long getStreamCount() {
        return meta.getStreamCount();
    }
}
