package app.compat;

import app.media.ControllerRecord;
import app.media.ListenerParcel;

import java.util.HashSet;

/** Stand-in for androidx.media's controller of a session token: its registered callbacks and implementation. */
public class CallbackRegistration {

    public final Object context;
    public final Object callbacks = new HashSet<>();
    public final Object record;

    public CallbackRegistration(Object context, ListenerParcel token) {
        this.context = context;
        this.record = new ControllerRecord(token);
    }
}
