package d7;

/** Stand-in for the Flutter embedding's event channel: a name on a messenger. */
public final class j_2 {
    private final f_2 messenger;
    private final String name;

    public j_2(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets (or, with null, clears) the handler of the Dart side's listen and cancel. */
    public void a(i_2 handler) {
        messenger.setStreamHandler(name, handler);
    }
}
