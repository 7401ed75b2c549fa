package p7;

/** Stand-in for Kotlin's Unit: the value of a success with no result. */
public final class i_2 {

    public static final Object a = kotlin.Unit.INSTANCE;

    private i_2() {
    }
}
