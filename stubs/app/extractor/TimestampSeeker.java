package app.extractor;

/** Stand-in for media3's timestamp seeker of a binary search: one window searched per call. */
public interface TimestampSeeker {
    SeekResult findSeekPosition(SeekInput input, long targetTimeUs);

    void reset();
}
