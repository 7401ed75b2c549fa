package d0;

import androidx.core.view.WindowInsetsCompat;

/** Stand-in for androidx.core's window insets under its short name: holds the real WindowInsetsCompat. */
public final class y0_2 {

    public final WindowInsetsCompat a;

    public y0_2(WindowInsetsCompat insets) {
        this.a = insets;
    }
}
