package com.google.android.gms.cast.framework;

/** Stand-in for the outcome of a request to the Cast framework's session provider: the session it concerned, or why it failed. */
public final class ProviderResult {
    public final CastSession session;
    public final Exception error;

    ProviderResult(CastSession session, Exception error) {
        this.session = session;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
