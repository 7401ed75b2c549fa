/* Part of the NewPipe Extractor stand-in: one comment. */
package org.schabi.newpipe.extractor.comments;

import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.stream.Description;

public final class CommentsInfoItem extends InfoItem {
    private final String uploaderName;
    private final List<Image> uploaderAvatars;
    private final Description commentText;
    private final int likeCount;
    private final String textualUploadDate;
    private final boolean pinned;
    private final boolean heartedByUploader;
    private final int replyCount;

    /**
     * Reads JSON; the real constructor takes service id, url and name and fills the rest through
     * setters.
     */
    public CommentsInfoItem(JSONObject j) {
        super(j);
        uploaderName = j.optString("uploaderName", null);
        uploaderAvatars = StandIn.images(j.optJSONArray("uploaderAvatars"));
        commentText = Description.of(j.opt("commentText"));
        likeCount = j.optInt("likeCount", -1);
        textualUploadDate = j.optString("textualUploadDate", null);
        pinned = j.optBoolean("pinned");
        heartedByUploader = j.optBoolean("heartedByUploader");
        replyCount = j.optInt("replyCount", -1);
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    public Description getCommentText() {
        return commentText;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isHeartedByUploader() {
        return heartedByUploader;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
