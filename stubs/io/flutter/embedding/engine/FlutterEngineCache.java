package io.flutter.embedding.engine;

import java.util.HashMap;

/** Stand-in for the Flutter embedding's engine cache: engines by id, for the process. */
public final class FlutterEngineCache {
    private static final FlutterEngineCache instance = new FlutterEngineCache();
    public final HashMap<String, FlutterEngine> cachedEngines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return instance;
    }

    public FlutterEngine get(String id) {
        return cachedEngines.get(id);
    }

    public void put(String id, FlutterEngine engine) {
        if (engine == null) cachedEngines.remove(id); else cachedEngines.put(id, engine);
    }
}
