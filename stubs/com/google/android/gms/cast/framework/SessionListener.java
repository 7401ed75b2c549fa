package com.google.android.gms.cast.framework;

/** Stand-in for the Cast framework's listener of session starts and ends. */
public interface SessionListener {
    void onSessionStarted(CastSession session);

    void onSessionEnded(CastSession session);
}
