package com.dornenia.app;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.session.MediaSessionService;

import app.lanvaro.media.PlaybackService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the Dart side for the tests and the host runner: calls the platform channels of the engine
 * that LanvaroApplication cached, waits for the replies and collects the events.
 */
public final class DartSide {
    public final FlutterEngine engine;

    public DartSide() {
        engine = FlutterEngineCache.getInstance().get("audio_service_engine");
    }

    /** A reply: a value, or an error code ("notImplemented" too) and message. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean done;
        public Object value;
        public String code, message;
        public volatile Runnable late;

        @Override
        public void success(Object result) {
            value = result;
            answered();
        }

        @Override
        public void notImplemented() {
            error("notImplemented", null, null);
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            answered();
        }

        private void answered() {
            done = true;
            if (late != null) late.run();
        }

        @Override
        public String toString() {
            return code == null ? String.valueOf(value) : "error " + code + " " + message;
        }
    }

    public Reply call(String channel, String method, Object arguments, long timeoutMs) {
        Reply reply = new Reply();
        engine.messenger.invoke(channel, method, arguments, reply);
        await(() -> reply.done, timeoutMs);
        return reply;
    }

    /** The events the channel sends from now on. */
    public List<Object> listen(String channel) {
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        engine.messenger.listen(channel, null, events::add);
        idle();
        return events;
    }

    /** Runs the main looper's due work, its clock 10 ms on. */
    /** The player's session service, running for MainActivity to bind (the device's part). */
    public static ServiceController<PlaybackService> playerService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds or the time is up (background work runs meanwhile). */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return condition.getAsBoolean();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
