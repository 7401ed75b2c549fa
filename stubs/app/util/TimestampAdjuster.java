package app.util;

/** Stand-in for media3's timestamp adjuster: 90 kHz stream clock values to microseconds from an offset. */
public final class TimestampAdjuster {

    private final long offsetUs;

    public TimestampAdjuster(long offsetUs) {
        this.offsetUs = offsetUs;
    }

    public long adjust(long timestamp90kHz) {
        return offsetUs + timestamp90kHz * 100 / 9;
    }
}
