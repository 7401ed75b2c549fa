package v0;

/** Stand-in for media3's consumer: one value handed to it. */
public interface e {
    void accept(Object value);
}
