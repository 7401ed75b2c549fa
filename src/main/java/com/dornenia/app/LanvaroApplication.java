/*
 * At process start, builds one Flutter engine and registers the app's plugins on it. It then
 * starts the engine's default Dart entrypoint at route "/" and caches the engine under
 * "audio_service_engine", where other code can look it up by that key.
 */
package com.dornenia.app;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public final class LanvaroApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The cached engine is created only once.
        if (FlutterEngineCache.getInstance().get("audio_service_engine") != null) {
            return;
        }
        FlutterEngine engine = new FlutterEngine(this);
        LanvaroPlugins.INSTANCE.register(engine);
        // The initial route is set before the entrypoint runs, since Flutter reads it when Dart
        // starts.
        engine.getNavigationChannel().setInitialRoute("/");
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault(), null);
        FlutterEngineCache.getInstance().put("audio_service_engine", engine);
    }
}
