package v0;

/** Stand-in for media3's consumer. */
public interface e {
    void accept(Object value);
}
