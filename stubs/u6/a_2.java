package u6;

/** Stand-in for the Flutter embedding's Dart entrypoint: the function the Dart side starts from. */
public final class a_2 {
    public final String function;

    private a_2(String function) {
        this.function = function;
    }

    /** The default entrypoint, main. */
    public static a_2 a() {
        return new a_2("main");
    }
}
