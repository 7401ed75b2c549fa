package app.mediasession;

import android.os.Handler;

/** Stand-in for media3's session implementation (as MediaSessionImpl) with the handler of its thread. */
public class SessionImpl extends MediaSessionImpl {

    public final Handler handler;

    public SessionImpl(Handler handler) {
        super(null);
        this.handler = handler;
    }
}
