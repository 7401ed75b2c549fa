package app.media;

import app.mediasession.CallbackHolder;

/** Stand-in for androidx.media's binder stub through which a remote session calls one callback. */
public class ControllerCallbackStub {

    public final CallbackHolder callback;

    public ControllerCallbackStub(CallbackHolder callback) {
        this.callback = callback;
    }
}
