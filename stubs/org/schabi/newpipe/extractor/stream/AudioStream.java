/* Part of the NewPipe Extractor stand-in: an audio-only stream. */
package org.schabi.newpipe.extractor.stream;

import org.json.JSONObject;

public final class AudioStream extends Stream {
    private final int averageBitrate;
    private final AudioTrackType audioTrackType;

    public AudioStream(JSONObject j) {
        super(j);
        // A missing bitrate gives 0 here, where NewPipe Extractor uses -1 for unknown.
        averageBitrate = j.optInt("averageBitrate");
        audioTrackType = j.has("audioTrackType") ? AudioTrackType.valueOf(j.optString("audioTrackType")) : null;
    }

    public int getAverageBitrate() {
        return averageBitrate;
    }

    public AudioTrackType getAudioTrackType() {
        return audioTrackType;
    }
}
