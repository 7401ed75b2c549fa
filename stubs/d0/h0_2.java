package d0;

/** Stand-in for androidx.core's window-insets builder of platform level 31 to 33. */
public final class h0_2 extends l0_2 {

    public h0_2(y0_2 insets) {
        super(insets);
    }
}
