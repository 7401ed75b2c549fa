package w;

import androidx.core.graphics.Insets;

/** Stand-in for androidx.core's insets under its short name; hands on to androidx.core.graphics.Insets. */
public final class b_2 {

    /** No insets on any side. */
    public static final Insets e = Insets.NONE;

    private b_2() {
    }
}
