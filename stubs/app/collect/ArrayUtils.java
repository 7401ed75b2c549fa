package app.collect;

/** Stand-in for Guava's growth rule of a builder's array. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** At least needed slots: half as many again as now, or the next power of two when that is not enough. */
    public static int expandedCapacity(int oldCapacity, int needed) {
        if (needed < 0) {
            throw new IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements");
        }
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < needed) {
            capacity = Integer.highestOneBit(needed - 1) << 1;
        }
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }
}
