package app.source;

import app.core.SwitchableWorker;
import app.util.ResultConsumer;

/**
 * Stand-in for media3's load event of a media source: kind 0 canceled, 1 completed, 2 started,
 * told to a Listener with the window index and period of the dispatcher that sends it.
 */
public final class LoadEventRunnable implements ResultConsumer {

    /** Stand-in for media3's media source event listener. */
    public interface Listener {
        void onLoadCanceled(int windowIndex, ListenerSnapshot period, LoadRecord load, LoadEventInfo data);

        void onLoadCompleted(int windowIndex, ListenerSnapshot period, LoadRecord load, LoadEventInfo data);

        void onLoadStarted(int windowIndex, ListenerSnapshot period, LoadRecord load, LoadEventInfo data);

        void onLoadError(int windowIndex, ListenerSnapshot period, LoadRecord load, LoadEventInfo data, java.io.IOException error, boolean wasCanceled);
    }

    private final SwitchableWorker dispatcher;
    private final LoadRecord load;
    private final LoadEventInfo data;
    private final int kind;

    public LoadEventRunnable(SwitchableWorker dispatcher, LoadRecord load, LoadEventInfo data, int kind) {
        this.dispatcher = dispatcher;
        this.load = load;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void accept(Object listener) {
        Listener target = (Listener) listener;
        ListenerSnapshot period = (ListenerSnapshot) dispatcher.payload;
        if (kind == 0) {
            target.onLoadCanceled(dispatcher.state, period, load, data);
        } else if (kind == 1) {
            target.onLoadCompleted(dispatcher.state, period, load, data);
        } else {
            target.onLoadStarted(dispatcher.state, period, load, data);
        }
    }
}
