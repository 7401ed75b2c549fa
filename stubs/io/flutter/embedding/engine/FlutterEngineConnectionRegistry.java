package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the Flutter embedding's plugin registry of one engine: it attaches each plugin once,
 * keyed by its class, and attaches and detaches the activity to the activity-aware ones.
 */
public final class FlutterEngineConnectionRegistry {
    public final HashMap<Class<?>, FlutterPlugin> plugins = new HashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityPluginBinding activity;
    private boolean changingConfigurations;

    public FlutterEngineConnectionRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    /** Adds a plugin, unless one of its class is already there. */
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activity != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activity);
    }

    public void attachToActivity(Activity host) {
        if (activity != null) detachFromActivity(false);
        activity = () -> host;
        for (FlutterPlugin plugin : plugins.values()) {
            if (!(plugin instanceof ActivityAware)) continue;
            if (changingConfigurations) ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(activity);
            else ((ActivityAware) plugin).onAttachedToActivity(activity);
        }
        changingConfigurations = false;
    }

    public void detachFromActivity(boolean forConfigChanges) {
        if (activity == null) return;
        activity = null;
        changingConfigurations = forConfigChanges;
        for (FlutterPlugin plugin : plugins.values()) {
            if (!(plugin instanceof ActivityAware)) continue;
            if (forConfigChanges) ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
            else ((ActivityAware) plugin).onDetachedFromActivity();
        }
    }

    /** Detaches every plugin (and the activity) from the engine. */
    public void removeAll() {
        detachFromActivity(false);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
