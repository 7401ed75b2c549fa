package f5;

/** Stand-in for the Flutter embedding's key event reply: whether the Dart side handled the key. */
public interface d0_2 {
    void e(boolean handled);
}
