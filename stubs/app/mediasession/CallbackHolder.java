package app.mediasession;

import android.os.Handler;

import app.media.ControllerCallbackStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.media's controller callback: its platform callback (compat), its remote
 * stub, its handler, and the events posted to it (by what) on that handler.
 */
public class CallbackHolder {

    public final Object compat = new Object();
    public ControllerCallbackStub stub;
    public Handler handler;
    public final List<Integer> events = new ArrayList<>();

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void postEvent(int what, Object arg, Object extras) {
        handler.post(() -> events.add(what));
    }
}
