package com.dornenia.app;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric starts the application anew for each test but keeps the statics: this makes each
 * test a new process for the engine cache, whose engines are detached and dropped before the
 * application starts.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        for (t6.c_2 engine : t6.i_2.a().a.values()) engine.destroy();
        t6.i_2.a().a.clear();
    }
}
