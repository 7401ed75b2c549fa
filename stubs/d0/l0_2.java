package d0;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for androidx.core's window-insets builder, one subclass per platform level; hands on to
 * WindowInsetsCompat.Builder, which picks the platform's own way to build them.
 */
public abstract class l0_2 {

    private final WindowInsetsCompat.Builder builder;

    protected l0_2(y0_2 insets) {
        this.builder = new WindowInsetsCompat.Builder(insets.a);
    }

    /** Sets the insets of the types in typeMask. */
    public void d(int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public y0_2 b() {
        return new y0_2(builder.build());
    }
}
