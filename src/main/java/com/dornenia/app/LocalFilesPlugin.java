package com.dornenia.app;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** The local-files plugin: it is registered with the engine, and attaches and detaches. */
public final class LocalFilesPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }
}
