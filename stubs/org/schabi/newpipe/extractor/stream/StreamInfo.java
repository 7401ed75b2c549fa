/* Part of the NewPipe Extractor stand-in: a video's page, with its streams and related items. */
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.util.ArrayList;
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
import org.schabi.newpipe.extractor.localization.DateWrapper;

public final class StreamInfo extends Info<InfoItem> {
    private final StreamInfoItem meta;
    private final long uploaderSubscriberCount;
    private final long likeCount;
    private final Description description;
    private final String hlsUrl;
    private final String dashMpdUrl;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();

    private StreamInfo(JSONObject j) throws ParsingException {
        super(j);
        // The uploader, view count, dates, thumbnails, duration and stream type are all read
        // through this item, built on the same JSON, so they take StreamInfoItem's defaults.
        meta = new StreamInfoItem(j);
        uploaderSubscriberCount = j.optLong("uploaderSubscriberCount", -1);
        likeCount = j.optLong("likeCount", -1);
        description = Description.of(j.opt("description"));
        hlsUrl = j.optString("hlsUrl");
        dashMpdUrl = j.optString("dashMpdUrl");
        JSONArray a = j.optJSONArray("audioStreams");
        for (int i = 0; a != null && i < a.length(); i++) audioStreams.add(new AudioStream(a.optJSONObject(i)));
        a = j.optJSONArray("videoStreams");
        for (int i = 0; a != null && i < a.length(); i++) videoStreams.add(new VideoStream(a.optJSONObject(i), false));
        a = j.optJSONArray("videoOnlyStreams");
        for (int i = 0; a != null && i < a.length(); i++) videoOnlyStreams.add(new VideoStream(a.optJSONObject(i), true));
    }

    /**
     * Unlike NewPipe Extractor, which runs the service's stream extractor, this stub takes only
     * the id from the service's link handler and reads StandIn's watch JSON for that id. Any
     * runtime error while building turns into a ParsingException.
     */
    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String id = service.getStreamLHFactory().getId(url);
        JSONObject page = StandIn.object(StandIn.BASE + "/watch?v=" + id);
        try {
            return new StreamInfo(page);
        } catch (RuntimeException e) {
            throw new ParsingException("Página do vídeo " + id + " ilegível", e);
        }
    }

    public String getUploaderName() {
        return meta.getUploaderName();
    }

    public String getUploaderUrl() {
        return meta.getUploaderUrl();
    }

    public List<Image> getUploaderAvatars() {
        return meta.getUploaderAvatars();
    }

    public long getUploaderSubscriberCount() {
        return uploaderSubscriberCount;
    }

    public boolean isUploaderVerified() {
        return meta.isUploaderVerified();
    }

    public long getViewCount() {
        return meta.getViewCount();
    }

    public long getLikeCount() {
        return likeCount;
    }

    public String getTextualUploadDate() {
        return meta.getTextualUploadDate();
    }

    public DateWrapper getUploadDate() {
        return meta.getUploadDate();
    }

    public Description getDescription() {
        return description;
    }

    public List<Image> getThumbnails() {
        return meta.getThumbnails();
    }

    public long getDuration() {
        return meta.getDuration();
    }

    public StreamType getStreamType() {
        return meta.getStreamType();
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public String getDashMpdUrl() {
        return dashMpdUrl;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }
}
