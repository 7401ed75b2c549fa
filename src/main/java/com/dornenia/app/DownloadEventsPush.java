package com.dornenia.app;

import io.flutter.plugin.common.EventChannel;

/**
 * The downloads events listener's push, run on the main thread (DispatchRunnable kind 16): one
 * empty event to the Dart side, dropped once the plugin is detached.
 */
public final class DownloadEventsPush {

    private DownloadEventsPush() {
    }

    public static void handleMessage(LanvaroCatalogPlugin plugin, EventChannel.EventSink sink) {
        if (plugin.attached) sink.success(null);
    }
}
