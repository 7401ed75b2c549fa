package app.media;

import android.os.Messenger;

/** Stand-in for androidx.media's callbacks to one browser client, sent through its messenger. */
public class ControllerStore {

    public final Messenger callbacks;

    public ControllerStore(Messenger callbacks) {
        this.callbacks = callbacks;
    }
}
