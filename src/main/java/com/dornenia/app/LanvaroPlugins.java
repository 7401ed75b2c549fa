/*
 * Adds the app's four Flutter plugins to an engine through a single shared instance. Each plugin
 * is added only when the engine's registry has no entry for its class, so calling register again
 * on the same engine adds no duplicates.
 */
package com.dornenia.app;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineConnectionRegistry;

import java.util.HashMap;

public final class LanvaroPlugins {

    public static final LanvaroPlugins INSTANCE = new LanvaroPlugins();

    private LanvaroPlugins() {
    }

    public final void register(FlutterEngine engine) {
        FlutterEngineConnectionRegistry registry = engine.getPlugins();
        // The plugins map is checked by plugin class before each add.
        HashMap map = registry.plugins;
        if (!map.containsKey(LanvaroCatalogPlugin.class)) {
            registry.add(new LanvaroCatalogPlugin());
        }
        if (!map.containsKey(WebViewPlugin.class)) {
            registry.add(new WebViewPlugin());
        }
        if (!map.containsKey(LocalFilesPlugin.class)) {
            registry.add(new LocalFilesPlugin());
        }
        if (!map.containsKey(NetworkOutputsPlugin.class)) {
            registry.add(new NetworkOutputsPlugin());
        }
    }
}
