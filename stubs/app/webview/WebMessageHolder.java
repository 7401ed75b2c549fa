package app.webview;

/** Stand-in for the WebView plugin's JavaScript channel: its pigeon API. */
public class WebMessageHolder {

    public final WebInstanceManager manager;

    public WebMessageHolder(WebInstanceManager manager) {
        this.manager = manager;
    }
}
