package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import v5.Task;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Cast framework's context (Google Play services and receiver devices are not
 * here). It loads the options provider that the manifest names, keeps the options it returns, and
 * holds at most one session, which a run or a test starts and ends in the place of a person and a
 * device.
 */
public final class CastContext {
    public static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext shared;

    public final Context context;
    public final CastOptions options;
    public final List<SessionProvider> additionalProviders;
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile CastSession session;

    private CastContext(Context context, CastOptions options, List<SessionProvider> additionalProviders) {
        this.context = context;
        this.options = options;
        this.additionalProviders = additionalProviders;
    }

    /** The process's context, loaded on the executor the first time; a failed load is tried again next time. */
    public static Task getSharedInstance(Context context, Executor executor) {
        Task task = new Task();
        executor.execute(() -> {
            try {
                task.complete(load(context.getApplicationContext()), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }

    private static synchronized CastContext load(Context app) throws Exception {
        if (shared == null) {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = meta == null ? null : meta.getString(OPTIONS_PROVIDER_KEY);
            if (name == null) {
                throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER_KEY);
            }
            OptionsProvider provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
            CastOptions options = provider.getCastOptions(app);
            if (options == null) {
                throw new IllegalStateException(name + " gave no cast options");
            }
            shared = new CastContext(app, options, provider.getAdditionalSessionProviders(app));
        }
        return shared;
    }

    public void addSessionListener(SessionListener listener) {
        listeners.add(listener);
    }

    public void removeSessionListener(SessionListener listener) {
        listeners.remove(listener);
    }

    public CastSession getCurrentSession() {
        return session;
    }

    /** Connects to a device (a person picked it); a session already running ends first. */
    public CastSession startSession(String deviceName) {
        endSession(null);
        CastSession started = new CastSession(deviceName);
        session = started;
        for (SessionListener l : listeners) l.onSessionStarted(started);
        return started;
    }

    /** Ends the running session; done, if given, hears which one, or that there was none. */
    public void endSession(Function1<ProviderResult, ?> done) {
        CastSession ended = session;
        session = null;
        if (ended != null) {
            ended.ended = true;
            for (SessionListener l : listeners) l.onSessionEnded(ended);
        }
        if (done != null) {
            done.invoke(new ProviderResult(ended, ended == null ? new IllegalStateException("No session is running") : null));
        }
    }
}
