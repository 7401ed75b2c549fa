package d0;

/** Stand-in for androidx.core's window-insets builder of platform level 36 and later. */
public final class k0_2 extends l0_2 {

    public k0_2(y0_2 insets) {
        super(insets);
    }
}
