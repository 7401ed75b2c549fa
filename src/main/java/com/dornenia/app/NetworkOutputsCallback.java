package com.dornenia.app;

import com.google.android.gms.cast.framework.CastContext;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function1;

/**
 * One class serves two plugin handlers. The constructor used decides: kind 0 for (sink, callback),
 * kind 1 for (call, sink).
 */
public final class NetworkOutputsCallback implements Function1 {
    // Selects which of the two plugin handlers runs.
    public final int kind;
    public final NetworkOutputsPlugin plugin;
    /**
     * Holds a MethodCall when kind is 1 and a Function1 callback when kind is 0; invoke casts it to
     * match.
     */
    public final Object target;
    public final MethodChannel.Result sink;

    public NetworkOutputsCallback(NetworkOutputsPlugin networkOutputsPlugin, MethodCall call, MethodChannel.Result sink) {
        this.kind = 1;
        this.plugin = networkOutputsPlugin;
        this.target = call;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Function1 callback = (Function1) this.target;
                // In both branches obj must be a CastContext, or the cast throws ClassCastException.
                CastContext value = (CastContext) obj;
                return NetworkOutputsPlugin.handleCallback(this.plugin, this.sink, callback, value);
            }
            default: {
                MethodCall call = (MethodCall) this.target;
                MethodChannel.Result sink = this.sink;
                CastContext value = (CastContext) obj;
                return NetworkOutputsPlugin.handleCall(this.plugin, call, sink, value);
            }
        }
    }

    public NetworkOutputsCallback(NetworkOutputsPlugin networkOutputsPlugin, MethodChannel.Result sink, Function1 callback) {
        this.kind = 0;
        this.plugin = networkOutputsPlugin;
        this.sink = sink;
        this.target = callback;
    }
}
