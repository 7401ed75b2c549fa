package d7;

/** Stand-in for the Flutter embedding's method channel: a name on a messenger. */
public final class r_2 {
    public final f_2 messenger;
    public final String name;

    public r_2(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls a method on the Dart side; callback may be null. */
    public void a(String method, Object arguments, q_2 callback) {
        messenger.sendToDart(name, new o_2(method, arguments), callback);
    }

    /** Sets (or, with null, clears) the handler of the Dart side's calls. */
    public void b(p_2 handler) {
        messenger.setMethodCallHandler(name, handler);
    }
}
