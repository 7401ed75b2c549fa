package format;

/** Builds a text from a prefix, a number and a suffix: ("Baixando ", 37, "%") gives "Baixando 37%". */
public final class Placeholders {
    private Placeholders() {
    }

    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
