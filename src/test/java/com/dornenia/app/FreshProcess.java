package com.dornenia.app;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric starts the application anew for each test but keeps the statics: this makes each
 * test a new process for the engine cache, whose engines are detached and dropped before the
 * application starts.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        for (FlutterEngine engine : FlutterEngineCache.getInstance().cachedEngines.values()) engine.destroy();
        FlutterEngineCache.getInstance().cachedEngines.clear();
    }
}
