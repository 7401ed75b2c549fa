package app.compat;

import app.media.ControllerRecord;
import app.media.ListenerParcel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for androidx.media's controller of a session token: its registered callbacks and its
 * implementation. The controllers made for one token share both, so a callback registered through
 * one of them counts for the others.
 */
public class CallbackRegistration {

    private static final Map<ListenerParcel, CallbackRegistration> BY_TOKEN = Collections.synchronizedMap(new WeakHashMap<>());

    public final Object context;
    public final Object callbacks;
    public final Object record;

    public CallbackRegistration(Object context, ListenerParcel token) {
        this.context = context;
        CallbackRegistration earlier = BY_TOKEN.get(token);
        this.callbacks = earlier != null ? earlier.callbacks : new HashSet<>();
        this.record = earlier != null ? earlier.record : new ControllerRecord(token);
        BY_TOKEN.put(token, this);
    }
}
