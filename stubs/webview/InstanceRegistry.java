package webview;

/** Stand-in for the WebView plugin's instance manager under this name (l7.c_2). */
public class InstanceRegistry extends l7.c_2 {

    public boolean containsInstance(Object instance) {
        return d(instance);
    }
}
