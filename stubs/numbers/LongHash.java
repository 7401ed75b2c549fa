package numbers;

/** Stand-in for a primitives helper: the hash of a long, as Long.hashCode gives it. */
public final class LongHash {

    private LongHash() {
    }

    public static int hash(long value) {
        return Long.hashCode(value);
    }
}
