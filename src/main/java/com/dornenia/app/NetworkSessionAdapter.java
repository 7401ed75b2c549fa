/*
 * Holds one NetworkOutputsPlugin together with one CastSession as an h_2; both references are set
 * once in the constructor and never change.
 */
package com.dornenia.app;

import com.google.android.gms.cast.framework.CastSession;

import w4.h_2;

public final class NetworkSessionAdapter implements h_2 {
    public final NetworkOutputsPlugin plugin;
    public final CastSession session;

    public NetworkSessionAdapter(NetworkOutputsPlugin networkOutputsPlugin, CastSession session) {
        this.plugin = networkOutputsPlugin;
        this.session = session;
    }
}
