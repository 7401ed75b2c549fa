package d0;

import java.lang.reflect.Field;

/** Stand-in for androidx.core's ViewCompat: the reflected field it caches (none here). */
public final class a0_2 {
    public static Field a;

    private a0_2() {
    }
}
