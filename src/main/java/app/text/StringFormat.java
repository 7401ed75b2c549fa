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

    /** The prefix followed by the value's text (the value given first). */
    public static String appendValue(Object value, String prefix) {
        return format(prefix, value);
    }

    /** The builder's text followed by the three parts. */
    public static String join(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
