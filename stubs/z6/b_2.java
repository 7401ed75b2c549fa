package z6;

/** Stand-in for the Flutter embedding's plugin. */
public interface b_2 {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
