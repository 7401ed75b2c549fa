package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Kotlin's listOf: a list of the given elements, in order. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List<Object> listOf(Object... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
