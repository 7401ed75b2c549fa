package d0;

/** Stand-in for androidx.core's window-insets builder of platform level 35. */
public final class j0_2 extends l0_2 {

    public j0_2(y0_2 insets) {
        super(insets);
    }
}
