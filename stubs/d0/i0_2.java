package d0;

/** Stand-in for androidx.core's window-insets builder of platform level 34. */
public final class i0_2 extends l0_2 {

    public i0_2(y0_2 insets) {
        super(insets);
    }
}
