package d7;

/** Stand-in for the Flutter embedding's event sink. */
public interface g_2 {
    void a(Object event);
}
