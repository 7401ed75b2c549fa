package d0;

/** Stand-in for androidx.core's window-insets builder of platform level 30. */
public final class g0_2 extends l0_2 {

    public g0_2(y0_2 insets) {
        super(insets);
    }
}
