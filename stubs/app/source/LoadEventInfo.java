package app.source;

import app.format.FormatValue;

/** Stand-in for media3's media load data: what was loaded, for which track, over which media time (us). */
public final class LoadEventInfo {

    public final int dataType;
    public final int trackType;
    public final FormatValue trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    /**
     * media3's MediaLoadData keeps these two times in milliseconds, as mediaStartTimeMs and
     * mediaEndTimeMs, not microseconds.
     */
    public final long mediaStartTimeUs;
    public final long mediaEndTimeUs;

    public LoadEventInfo(int dataType, int trackType, FormatValue trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeUs, long mediaEndTimeUs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.mediaStartTimeUs = mediaStartTimeUs;
        this.mediaEndTimeUs = mediaEndTimeUs;
    }
}
