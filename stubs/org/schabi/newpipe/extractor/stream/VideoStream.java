/* Part of the NewPipe Extractor stand-in: a video stream, muxed or video-only. */
package org.schabi.newpipe.extractor.stream;

import org.json.JSONObject;

public final class VideoStream extends Stream {
    private final boolean videoOnly;
    private final int width;
    private final int height;
    private final int fps;
    private final int bitrate;

    /**
     * Reads JSON, absent numbers as 0; the real VideoStream is made by its Builder.
     */
    public VideoStream(JSONObject j, boolean videoOnly) {
        super(j);
        this.videoOnly = videoOnly;
        width = j.optInt("width");
        height = j.optInt("height");
        fps = j.optInt("fps");
        bitrate = j.optInt("bitrate");
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }
}
