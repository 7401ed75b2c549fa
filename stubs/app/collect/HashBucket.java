package app.collect;

/** Stand-in for Guava's hash table sizing: a power of two that keeps the table at most half full. */
public final class HashBucket {

    private HashBucket() {
    }

    public static int tableSize(int size) {
        int table = Integer.highestOneBit(Math.max(size, 2) - 1) << 1;
        while (table < size * 2) {
            table <<= 1;
        }
        return table;
    }
}
