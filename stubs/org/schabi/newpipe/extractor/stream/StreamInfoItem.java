/* Part of the NewPipe Extractor stand-in: a video in a list. */
package org.schabi.newpipe.extractor.stream;

import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.localization.DateWrapper;

public final class StreamInfoItem extends InfoItem {
    private final String uploaderName;
    private final String uploaderUrl;
    private final List<Image> uploaderAvatars;
    private final boolean shortFormContent;
    private final long duration;
    private final long viewCount;
    private final String textualUploadDate;
    private final DateWrapper uploadDate;
    private final boolean uploaderVerified;
    private final StreamType streamType;

    public StreamInfoItem(JSONObject j) {
        super(j);
        uploaderName = j.optString("uploaderName", null);
        uploaderUrl = j.optString("uploaderUrl", null);
        uploaderAvatars = StandIn.images(j.optJSONArray("uploaderAvatars"));
        shortFormContent = j.optBoolean("shortFormContent");
        duration = j.optLong("duration", -1);
        viewCount = j.optLong("viewCount", -1);
        textualUploadDate = j.optString("textualUploadDate", null);
        uploadDate = DateWrapper.parse(j.optString("uploadDate"));
        uploaderVerified = j.optBoolean("uploaderVerified");
        // A missing streamType counts as VIDEO_STREAM here, whereas NewPipe Extractor's item takes
        // the type as a constructor argument.
        streamType = StreamType.valueOf(j.optString("streamType", "VIDEO_STREAM"));
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    public boolean isShortFormContent() {
        return shortFormContent;
    }

    public long getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public DateWrapper getUploadDate() {
        return uploadDate;
    }

    public boolean isUploaderVerified() {
        return uploaderVerified;
    }

    public StreamType getStreamType() {
        return streamType;
    }
}
