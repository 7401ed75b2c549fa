package app.collect;

/** Stand-in for Guava's record of a key given twice to a map builder. */
public final class Failure {

    private final Object key;
    private final Object first;
    private final Object second;

    public Failure(Object key, Object first, Object second) {
        this.key = key;
        this.first = first;
        this.second = second;
    }

    public IllegalArgumentException toException() {
        return new IllegalArgumentException("Multiple entries with same key: " + key + "=" + second + " and " + key + "=" + first);
    }
}
