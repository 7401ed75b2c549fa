package app.collections;

import java.util.List;

/** Stand-in for Kotlin's listOf (the same as collections.ArrayUtils). */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List<Object> listOf(Object... elements) {
        return collections.ArrayUtils.listOf(elements);
    }
}
