/* Part of the NewPipe Extractor stand-in: what audio and video streams share. */
package org.schabi.newpipe.extractor.stream;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public abstract class Stream {
    private final String content;
    private final boolean isUrl;
    private final MediaFormat format;
    private final ItagItem itagItem;

    protected Stream(JSONObject j) {
        content = j.optString("url");
        isUrl = j.optBoolean("isUrl", true);
        format = j.has("format") ? MediaFormat.valueOf(j.optString("format")) : null;
        // Every stream gets an ItagItem here, with 0 for a missing itag or length, whereas NewPipe
        // Extractor's getItagItem may return null.
        itagItem = new ItagItem(j.optInt("itag"), j.optLong("contentLength"));
    }

    public String getContent() {
        return content;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public ItagItem getItagItem() {
        return itagItem;
    }
}
