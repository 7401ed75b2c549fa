package d0;

/** Stand-in for androidx.core's step that turns window insets into the insets passed on. */
public interface k_2 {
    y0_2 a(y0_2 insets);
}
