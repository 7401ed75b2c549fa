package app.source;

/** Stand-in for the pigeon reply of a JavaScript channel message, under this name (l7.i0_2). */
public class EventListenerSet extends l7.i0_2 {

    public EventListenerSet(app.webview.WebPlatformMessage result, int kind) {
        super(result, kind);
    }
}
