package com.google.android.gms.cast.framework;

/** Stand-in for a Cast session: a connection to one receiver device, from start to end. */
public final class CastSession {
    public final String deviceName;
    volatile boolean ended;

    CastSession(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isConnected() {
        return !ended;
    }
}
