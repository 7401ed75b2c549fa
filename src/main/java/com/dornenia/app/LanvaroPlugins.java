package com.dornenia.app;

import java.util.HashMap;

public final class LanvaroPlugins {

    /**
     * This is the only instance, since the constructor is private.
     */
    public static final LanvaroPlugins INSTANCE = new LanvaroPlugins();

    private LanvaroPlugins() {
    }

    public final void register(t6.c_2 engine) {
        f3.a_2 registry = engine.c;
        HashMap map = (HashMap) registry.b;
        // Each plugin is added only when its class is not already a key in the registry map. A
        // second call on the same engine therefore adds no duplicates.
        if (!map.containsKey(LanvaroCatalogPlugin.class)) {
            registry.a(new LanvaroCatalogPlugin());
        }
        if (!map.containsKey(WebViewPlugin.class)) {
            registry.a(new WebViewPlugin());
        }
        if (!map.containsKey(LocalFilesPlugin.class)) {
            registry.a(new LocalFilesPlugin());
        }
        if (!map.containsKey(NetworkOutputsPlugin.class)) {
            registry.a(new NetworkOutputsPlugin());
        }
    }
}
