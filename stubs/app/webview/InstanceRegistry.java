package app.webview;

/** Stand-in for the WebView plugin's instance manager under this name (l7.c_2). */
public class InstanceRegistry extends webview.InstanceRegistry {

    public boolean contains(Object instance) {
        return d(instance);
    }
}
