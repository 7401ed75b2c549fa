/*
 * Routes the "app.lanvaro/player" method channel. handleMethodCall answers the sleep timer, stop
 * and video calls at once, and hands play, playAll and state to playerCall once the
 * MediaController future made in onCreate completes, replying on the main executor. onCreate sets
 * up the engine, the channel and the connection in that order. onDestroy undoes them, clearing the
 * channel handler before it detaches the plugins and releases the controller. onStart and onStop
 * report the visible UI to PlaybackService.
 */
package com.dornenia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;

import app.lanvaro.media.Playback;
import app.lanvaro.media.PlaybackService;
import app.lanvaro.media.VideoActivity;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher activity. It attaches to the engine that LanvaroApplication cached, so that the
 * plugins have an activity, and answers the player channel with what Playback and PlaybackService
 * offer.
 */
public final class MainActivity extends Activity {
    private FlutterEngine engine;
    private MethodChannel player;
    private ListenableFuture<MediaController> connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one the engine was cached under; the activity makes no engine of
        // its own.
        engine = FlutterEngineCache.getInstance().get("audio_service_engine");
        engine.getPlugins().attachToActivity(this);
        player = new MethodChannel(engine.messenger, "app.lanvaro/player");
        player.setMethodCallHandler((call, result) -> handleMethodCall(this, call, result));
        // The connect callback ignores the controller; player calls reach it through this future
        // instead.
        connection = Playback.INSTANCE.connect(this, controller -> Unit.INSTANCE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlaybackService.Companion.uiStarted();
    }

    @Override
    protected void onStop() {
        // uiStopped runs before super.onStop, the reverse of the order in onStart.
        PlaybackService.Companion.uiStopped();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so that no late channel call reaches an activity that is being torn down.
        player.setMethodCallHandler(null);
        // The flag is true while the activity is recreated for a configuration change such as
        // rotation.
        engine.getPlugins().detachFromActivity(isChangingConfigurations());
        // releaseFuture handles both a connected and a still-pending controller.
        MediaController.releaseFuture(connection);
        super.onDestroy();
    }

    public static void handleMethodCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "sleepTimer":
                // A missing "minutes" argument is passed on as null.
                PlaybackService.Companion.sleepTimer(call.<Integer>argument("minutes"));
                result.success(null);
                return;
            case "sleepAt":
                result.success(PlaybackService.Companion.getSleepAt());
                return;
            case "stop":
                PlaybackService.Companion.stop(activity);
                result.success(null);
                return;
            case "video":
                activity.startActivity(new Intent(activity, VideoActivity.class));
                result.success(null);
                return;
            case "play":
            case "playAll":
            case "state":
                // The calls that need the player wait for the controller to connect.
                activity.connection.addListener(() -> {
                    try {
                        result.success(playerCall(activity.connection.get(), call));
                    } catch (Exception e) {
                        result.error("lanvaro_error", e.getMessage(), null);
                    }
                }, ContextCompat.getMainExecutor(activity));
                return;
            default:
                result.notImplemented();
        }
    }

    private static Object playerCall(MediaController player, MethodCall call) throws JSONException {
        switch (call.method) {
            case "play":
                // "item" is JSON text; malformed text throws JSONException, which handleMethodCall
                // turns into an error reply.
                Playback.INSTANCE.play(player, new JSONObject(call.<String>argument("item")));
                return null;
            case "playAll":
                // The items are catalogue (online), download (offline) or Twitch JSON objects.
                String source = call.argument("source");
                Boolean video = call.argument("video");
                // A missing or null "video" argument counts as false.
                boolean asVideo = Boolean.TRUE.equals(video);
                List<MediaItem> items = new ArrayList<>();
                for (String item : call.<List<String>>argument("items")) {
                    JSONObject json = new JSONObject(item);
                    // Any source other than "offline" or "twitch", including none, builds online
                    // items. Offline items ignore asVideo.
                    items.add("offline".equals(source) ? Playback.INSTANCE.offline(json)
                            : "twitch".equals(source) ? Playback.INSTANCE.twitch(json, asVideo)
                            : Playback.INSTANCE.online(json, asVideo));
                }
                Integer start = call.argument("start");
                // Without a "start" argument, playback begins at the first item, index 0.
                Playback.INSTANCE.playAll(player, items, start == null ? 0 : start);
                return null;
            default:
                // Only "state" reaches this branch; its reply is the state object as JSON text.
                return Playback.INSTANCE.state(player).toString();
        }
    }
}
