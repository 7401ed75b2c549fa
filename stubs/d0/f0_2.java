package d0;

/** Stand-in for androidx.core's window-insets builder of platform level 29. */
public final class f0_2 extends l0_2 {

    public f0_2(y0_2 insets) {
        super(insets);
    }
}
