package d7;

/** Stand-in for the Flutter embedding's message reply. */
public interface c_2 {
    void k(Object reply);
}
