package d0;

/** Stand-in for androidx.core's window-insets builder of platform level below 29. */
public final class e0_2 extends l0_2 {

    public e0_2(y0_2 insets) {
        super(insets);
    }
}
