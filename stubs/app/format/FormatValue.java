package app.format;

/** Stand-in for media3's format: its id. */
public final class FormatValue {

    public final String id;

    public FormatValue(String id) {
        this.id = id;
    }
}
