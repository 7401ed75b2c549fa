package f3;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the Flutter embedding's plugin registry of one engine: it attaches each plugin once,
 * keyed by its class, and attaches and detaches the activity to the activity-aware ones.
 */
public final class a_2 {
    public final HashMap<Class<?>, z6.b_2> b = new HashMap<>();
    private final z6.a_2 binding;
    private f4.k_2 activity;
    private boolean changingConfigurations;

    public a_2(z6.a_2 binding) {
        this.binding = binding;
    }

    /** Adds a plugin, unless one of its class is already there. */
    public void a(z6.b_2 plugin) {
        if (b.containsKey(plugin.getClass())) return;
        b.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activity != null && plugin instanceof a7.a_2) ((a7.a_2) plugin).onAttachedToActivity(activity);
    }

    public void attachToActivity(Activity host) {
        if (activity != null) detachFromActivity(false);
        activity = new f4.k_2(host);
        for (z6.b_2 plugin : b.values()) {
            if (!(plugin instanceof a7.a_2)) continue;
            if (changingConfigurations) ((a7.a_2) plugin).onReattachedToActivityForConfigChanges(activity);
            else ((a7.a_2) plugin).onAttachedToActivity(activity);
        }
        changingConfigurations = false;
    }

    public void detachFromActivity(boolean forConfigChanges) {
        if (activity == null) return;
        activity = null;
        changingConfigurations = forConfigChanges;
        for (z6.b_2 plugin : b.values()) {
            if (!(plugin instanceof a7.a_2)) continue;
            if (forConfigChanges) ((a7.a_2) plugin).onDetachedFromActivityForConfigChanges();
            else ((a7.a_2) plugin).onDetachedFromActivity();
        }
    }

    /** Detaches every plugin (and the activity) from the engine. */
    public void removeAll() {
        detachFromActivity(false);
        for (z6.b_2 plugin : new ArrayList<>(b.values())) plugin.onDetachedFromEngine(binding);
        b.clear();
    }
}
