package com.dornenia.app;

import w4.h_2;

/**
 * Only pairs the plugin with a session; it defines no methods here.
 */
public final class NetworkSessionAdapter implements h_2 {
    public final NetworkOutputsPlugin plugin;
    public final v4.c_2 session;

    public NetworkSessionAdapter(NetworkOutputsPlugin networkOutputsPlugin, v4.c_2 session) {
        this.plugin = networkOutputsPlugin;
        this.session = session;
    }
}
