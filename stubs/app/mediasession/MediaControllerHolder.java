package app.mediasession;

import android.os.Handler;

import app.compat.CallbackRegistration;

/** Stand-in for a media browser's connection callback: its context, callback, owner and the controller it builds. */
public class MediaControllerHolder {

    /** The owner: the handler its callbacks run on (null for the caller's looper). */
    public static final class Owner {
        public Handler handler;
    }

    public final Object controller;
    public final CallbackHolder callback;
    public final Owner owner = new Owner();
    public CallbackRegistration registration;

    public MediaControllerHolder(Object controller, CallbackHolder callback) {
        this.controller = controller;
        this.callback = callback;
    }
}
