package webview;

/** Stand-in for the WebView plugin's WebViewClient under this name (l7.t0_2): its pigeon API. */
public class WebViewClientHost {

    public final WebInstanceManager manager;

    public WebViewClientHost(WebInstanceManager manager) {
        this.manager = manager;
    }
}
