package app.text;

/**
 * String building that the compiled Kotlin code calls, kept under one name.
 */
public final class StringFormat {

    private StringFormat() {
    }

    /** The prefix followed by the value's text. */
    public static String format(String prefix, Object value) {
        return prefix + value;
    }
}
