package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the Flutter engine. There is no Dart VM: the engine holds a messenger that routes
 * channel messages by name to whoever plays the Dart side (BinaryMessenger), the plugin registry,
 * the navigation channel and a Dart executor that only records the entrypoint it was asked to run.
 */
public final class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final FlutterEngineConnectionRegistry plugins;
    private final NavigationChannel navigationChannel;
    public final BinaryMessenger messenger = new BinaryMessenger();

    public FlutterEngine(Context context) {
        dartExecutor = new DartExecutor();
        plugins = new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this, messenger));
        navigationChannel = new NavigationChannel(new MethodChannel(messenger, "flutter/navigation"));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterEngineConnectionRegistry getPlugins() {
        return plugins;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    /** Detaches every plugin; the engine is not used after. */
    public void destroy() {
        plugins.removeAll();
    }
}
