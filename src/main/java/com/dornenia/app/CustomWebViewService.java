package com.dornenia.app;

import d7.g_2;
import d7.i_2;

/**
 * The WebView plugin's event channel end: it holds the Dart side's sink while it listens, and hands
 * each event message of the browsers to it.
 */
public final class CustomWebViewService implements i_2 {
    private g_2 sink;

    @Override
    public void onListen(Object arguments, g_2 events) {
        sink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }

    /** Sends one event message to the Dart side; with nobody listening it is dropped. */
    public static void dispatchMessage(CustomWebViewService service, String message) {
        g_2 sink = service.sink;
        if (sink != null) sink.a(message);
    }
}
