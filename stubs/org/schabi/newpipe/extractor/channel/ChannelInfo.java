/* Part of the NewPipe Extractor stand-in: a channel's page and its tabs. */
package org.schabi.newpipe.extractor.channel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class ChannelInfo extends Info<InfoItem> {
    private final ChannelInfoItem meta;
    private final List<Image> avatars;
    private final List<Image> banners;
    private final boolean verified;
    private final List<ListLinkHandler> tabs = new ArrayList<>();

    private ChannelInfo(JSONObject j) throws ParsingException {
        super(j);
        meta = new ChannelInfoItem(j);
        avatars = StandIn.images(j.optJSONArray("avatars"));
        banners = StandIn.images(j.optJSONArray("banners"));
        verified = j.optBoolean("verified");
        JSONArray a = j.optJSONArray("tabs");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject t = a.optJSONObject(i);
            tabs.add(new ListLinkHandler(t.optString("url"), getId(),
                Collections.singletonList(t.optString("filter")), ""));
        }
    }

    /** A /channel/ID, /c/NAME or /@handle url is fetched as it is. */
    public static ChannelInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        // The service argument is ignored here, while the real ChannelInfo.getInfo goes through
        // the service's channel extractor; this stub fetches the url through StandIn as it is.
        return new ChannelInfo(StandIn.object(url));
    }

    public List<Image> getAvatars() {
        return avatars;
    }

    public List<Image> getBanners() {
        return banners;
    }

    public long getSubscriberCount() {
        return meta.getSubscriberCount();
    }

    public String getDescription() {
        return meta.getDescription();
    }

    public boolean isVerified() {
        return verified;
    }

    public List<ListLinkHandler> getTabs() {
        return tabs;
    }
}
