package a9;

/** Stand-in for a library's string helper: a prefix followed by a number. */
public final class b_2 {

    private b_2() {
    }

    public static String l(int value, String prefix) {
        return prefix + value;
    }
}
