package core;

/** Stand-in for a library's holder of one reply value, which a callback gets as a successful result. */
public final class ItemHolder {

    public final Object value;

    public ItemHolder(Object value) {
        this.value = value;
    }
}
