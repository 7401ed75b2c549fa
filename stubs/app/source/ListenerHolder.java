package app.source;

import android.os.Handler;

/** Stand-in for media3's registered event listener: the listener and the handler it is called on. */
public final class ListenerHolder {

    public final Handler handler;
    public final Object listener;

    public ListenerHolder(Handler handler, Object listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
