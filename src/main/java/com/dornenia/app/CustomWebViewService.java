package com.dornenia.app;

import io.flutter.plugin.common.EventChannel;

/**
 * The WebView plugin's event channel end: it holds the Dart side's sink while it listens, and hands
 * each event message of the browsers to it.
 */
public final class CustomWebViewService implements EventChannel.StreamHandler {
    private EventChannel.EventSink sink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }

    /** Sends one event message to the Dart side; with nobody listening it is dropped. */
    public static void dispatchMessage(CustomWebViewService service, String message) {
        EventChannel.EventSink sink = service.sink;
        if (sink != null) sink.success(message);
    }
}
