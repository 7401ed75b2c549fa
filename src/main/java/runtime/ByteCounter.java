package runtime;

import java.io.Serializable;

/**
 * A long shared between a job and its progress callback: the download service keeps the time of
 * the last progress report in it, the video download the bytes of the video part done so far.
 */
public final class ByteCounter implements Serializable {
    public long lastReport;
}
