package l7;

/** Stand-in for the WebView plugin's callback of one Dart call: the result it gets. */
public interface f_2 {
    void b(p7.e result);
}
