/* Part of the NewPipe Extractor stand-in: the container formats the streams come in. */
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    MPEG_4("mp4", "video/mp4"),
    WEBM("webm", "video/webm"),
    M4A("m4a", "audio/mp4"),
    WEBMA("webm", "audio/webm"),
    OPUS("opus", "audio/ogg");

    private final String suffix;
    private final String mimeType;

    MediaFormat(String suffix, String mimeType) {
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMimeType() {
        return mimeType;
    }
}
