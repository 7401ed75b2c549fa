package com.dornenia.app;

import android.app.Application;

import java.util.HashSet;

import l6.o_2;

import t6.i_2;

public final class LanvaroApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HashSet hashSet = o_2.t;
        // The cached engine is created only once.
        if ((t6.c_2) i_2.a().a.get("audio_service_engine") != null) {
            return;
        }
        t6.c_2 engine = new t6.c_2(this);
        // Plugins are registered before anything is sent to the engine.
        LanvaroPlugins.INSTANCE.register(engine);
        engine.h.a.a("setInitialRoute", "/", null);
        engine.b.a(u6.a_2.a(), null);
        // The cache key must match the one checked above, or every start builds another engine.
        i_2.a().b("audio_service_engine", engine);
    }
}
