package webview;

/** Stand-in for the pigeon reply of one WebView callback, under this name (l7.i0_2). */
public class ReplyCallback extends l7.i0_2 {

    public ReplyCallback(WebPlatformMessage result, int kind) {
        super(result, kind);
    }
}
