package transport.storage;

/**
 * Holds a single int value.
 */
public final class IntHolder {

    /**
     * The value is final, so it never changes after construction.
     */
    public final int value;

    public IntHolder(int i) {
        this.value = i;
    }

}
