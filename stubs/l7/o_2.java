package l7;

/** Stand-in for the WebView plugin's result of a call to the Dart side: it keeps the last reply. */
public class o_2 {

    public final int kind;
    public Object reply;

    public o_2(int kind) {
        this.kind = kind;
    }
}
