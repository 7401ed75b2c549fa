package app.source;

import app.core.SwitchableWorker;
import app.util.ResultConsumer;

import java.io.IOException;

/** Stand-in for media3's load error event of a media source, told to a LoadEventRunnable.Listener. */
public final class LoadErrorRunnable implements ResultConsumer {

    private final SwitchableWorker dispatcher;
    private final LoadRecord load;
    private final LoadEventInfo data;
    private final IOException error;
    private final boolean wasCanceled;

    public LoadErrorRunnable(SwitchableWorker dispatcher, LoadRecord load, LoadEventInfo data, IOException error, boolean wasCanceled) {
        this.dispatcher = dispatcher;
        this.load = load;
        this.data = data;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public void accept(Object listener) {
        ((LoadEventRunnable.Listener) listener).onLoadError(dispatcher.state, (ListenerSnapshot) dispatcher.payload, load, data, error, wasCanceled);
    }
}
