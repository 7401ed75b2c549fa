package webview;

/** Stand-in for the WebView plugin's result of a call to the Dart side, under this name (l7.o_2). */
public class WebPlatformMessage extends l7.o_2 {

    public WebPlatformMessage(int kind) {
        super(kind);
    }
}
