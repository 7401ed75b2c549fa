package d7;

/** Stand-in for the Flutter embedding's event sink of one listen: it passes events on until cancel. */
public final class h_2 implements g_2 {
    private final g_2 dart;
    volatile boolean active = true;

    h_2(g_2 dart) {
        this.dart = dart;
    }

    @Override
    public void a(Object event) {
        if (active) dart.a(event);
    }
}
