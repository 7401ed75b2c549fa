package l7;

/** Stand-in for the WebView plugin's error: code, message and details. */
public class a_2 extends RuntimeException {

    public final String code;
    public final Object details;

    public a_2(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
