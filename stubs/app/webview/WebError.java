package app.webview;

/** Stand-in for the WebView plugin's error under this name (l7.a_2). */
public class WebError extends l7.a_2 {

    public WebError(String code, String message, Object details) {
        super(code, message, details);
    }
}
