package app.mediasession;

import android.os.Handler;

/** Stand-in for media3's session implementation (as p2_2) with the handler of its thread. */
public class SessionImpl extends p2_2 {

    public final Handler handler;

    public SessionImpl(Handler handler) {
        this.handler = handler;
    }
}
