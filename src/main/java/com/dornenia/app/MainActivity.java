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

import d7.o_2;
import d7.q_2;
import d7.r_2;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher activity. It attaches to the engine that LanvaroApplication cached, so that the
 * plugins have an activity, and answers the player channel with what Playback and PlaybackService
 * offer.
 */
public final class MainActivity extends Activity {
    private t6.c_2 engine;
    private r_2 player;
    private ListenableFuture<MediaController> connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = t6.i_2.a().a.get("audio_service_engine");
        engine.c.attachToActivity(this);
        player = new r_2(engine.messenger, "app.lanvaro/player");
        player.b((call, result) -> handleMethodCall(this, call, result));
        connection = Playback.INSTANCE.connect(this, controller -> Unit.INSTANCE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlaybackService.Companion.uiStarted();
    }

    @Override
    protected void onStop() {
        PlaybackService.Companion.uiStopped();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        player.b(null);
        engine.c.detachFromActivity(isChangingConfigurations());
        MediaController.releaseFuture(connection);
        super.onDestroy();
    }

    public static void handleMethodCall(MainActivity activity, o_2 call, q_2 result) {
        switch (call.a) {
            case "sleepTimer":
                PlaybackService.Companion.sleepTimer(call.<Integer>a("minutes"));
                result.b(null);
                return;
            case "sleepAt":
                result.b(PlaybackService.Companion.getSleepAt());
                return;
            case "stop":
                PlaybackService.Companion.stop(activity);
                result.b(null);
                return;
            case "video":
                activity.startActivity(new Intent(activity, VideoActivity.class));
                result.b(null);
                return;
            case "play":
            case "playAll":
            case "state":
                // The calls that need the player wait for the controller to connect.
                activity.connection.addListener(() -> {
                    try {
                        result.b(playerCall(activity.connection.get(), call));
                    } catch (Exception e) {
                        result.d("lanvaro_error", e.getMessage(), null);
                    }
                }, ContextCompat.getMainExecutor(activity));
                return;
            default:
                result.c();
        }
    }

    private static Object playerCall(MediaController player, o_2 call) throws JSONException {
        switch (call.a) {
            case "play":
                Playback.INSTANCE.play(player, new JSONObject(call.<String>a("item")));
                return null;
            case "playAll":
                // The items are catalogue (online), download (offline) or Twitch JSON objects.
                String source = call.a("source");
                Boolean video = call.a("video");
                boolean asVideo = Boolean.TRUE.equals(video);
                List<MediaItem> items = new ArrayList<>();
                for (String item : call.<List<String>>a("items")) {
                    JSONObject json = new JSONObject(item);
                    items.add("offline".equals(source) ? Playback.INSTANCE.offline(json)
                            : "twitch".equals(source) ? Playback.INSTANCE.twitch(json, asVideo)
                            : Playback.INSTANCE.online(json, asVideo));
                }
                Integer start = call.a("start");
                Playback.INSTANCE.playAll(player, items, start == null ? 0 : start);
                return null;
            default:
                return Playback.INSTANCE.state(player).toString();
        }
    }
}
