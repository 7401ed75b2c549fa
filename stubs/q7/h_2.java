package q7;

import java.util.List;

/** Stand-in for Kotlin's listOf (the same as collections.ArrayUtils). */
public final class h_2 {
    private h_2() {
    }

    public static List<Object> S(Object... elements) {
        return collections.ArrayUtils.listOf(elements);
    }
}
