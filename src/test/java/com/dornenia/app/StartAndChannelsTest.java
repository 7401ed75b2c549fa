package com.dornenia.app;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.lanvaro.media.PlaybackService;
import app.lanvaro.media.VideoActivity;
import app.lanvaro.media.YoutubeLoginActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StartAndChannelsTest {
    private static final String CATALOG = "app.lanvaro/catalog", ACCOUNT = "app.lanvaro/account", PLAYER = "app.lanvaro/player";
    private final Application app = RuntimeEnvironment.getApplication();
    private DartSide dart;
    /**
     * Set only by tests that start MainActivity, so stop destroys it just then.
     */
    private ServiceController<PlaybackService> service;

    @Before
    public void start() throws Exception {
        standin.StandInServer.start(new File(getClass().getResource("/host/catalogue.json").toURI()));
        dart = new DartSide();
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
    }

    @Test
    public void startBuildsAndCachesOneEngineWithTheFourPlugins() {
        FlutterEngine engine = dart.engine;
        assertEquals(Set.of(LanvaroCatalogPlugin.class, WebViewPlugin.class, LocalFilesPlugin.class, NetworkOutputsPlugin.class),
                engine.getPlugins().plugins.keySet());
        assertEquals("main", engine.getDartExecutor().entrypoint.dartEntrypointFunctionName);
        List<String> navigation = new ArrayList<>();
        // Waits up to 1 s for the engine's navigation message, which is expected to set the
        // initial route to "/".
        engine.messenger.setDartHandler("flutter/navigation", (call, result) -> navigation.add(call.method + " " + call.arguments));
        DartSide.await(() -> !navigation.isEmpty(), 1000);
        assertEquals(List.of("setInitialRoute /"), navigation);

        // A second onCreate reuses the cached engine and leaves the plugin count at four.
        app.onCreate();
        assertSame(engine, FlutterEngineCache.getInstance().get("audio_service_engine"));
        assertEquals(4, engine.getPlugins().plugins.size());
    }

    @Test
    public void catalogueCallsAnswerWithErrorRepliesAndNothingAfterDetach() throws Exception {
        String url = "https://www.youtube.com/watch?v=";
        // The resolve reply is a JSON string, checked only for its stream key.
        assertTrue(((String) dart.call(CATALOG, "resolve", Map.of("url", url + "song00000A1"), 10000).value).contains("\"stream\""));
        assertEquals("unavailable", dart.call(CATALOG, "video", Map.of("url", url + "missing0000"), 10000).code);
        // An empty search query and an unknown method on the downloads channel both come back as
        // lanvaro_error.
        assertEquals("lanvaro_error", dart.call(CATALOG, "search", Map.of("query", "", "kind", "videos"), 10000).code);
        assertEquals("lanvaro_error", dart.call("app.lanvaro/downloads", "nothing", null, 10000).code);

        DartSide.Reply inFlight = new DartSide.Reply();
        // Sent without waiting and dispatched by one idle, so the request is in flight when the
        // engine is destroyed.
        dart.engine.messenger.invoke(CATALOG, "kiosks", null, inFlight);
        DartSide.idle();
        LanvaroCatalogPlugin plugin = (LanvaroCatalogPlugin) dart.engine.getPlugins().plugins.get(LanvaroCatalogPlugin.class);
        dart.engine.destroy();
        // After destroy the pending reply never arrives within 1 s, and later calls find no
        // handler. The plugin's private executor, read through reflection, is shut down.
        assertFalse(DartSide.await(() -> inFlight.done, 1000));
        assertEquals("notImplemented", dart.call(CATALOG, "kiosks", null, 1000).code);
        Field executor = LanvaroCatalogPlugin.class.getDeclaredField("executor");
        executor.setAccessible(true);
        assertTrue(((ExecutorService) executor.get(plugin)).isShutdown());
    }

    @Test
    public void downloadEventsFollowEachChangeUntilCancelled() {
        // Listening starts before the enqueue so its first change events are caught.
        List<Object> events = dart.listen("app.lanvaro/downloads/events");
        Object id = dart.call("app.lanvaro/downloads", "enqueue", Map.of("url", "https://www.youtube.com/watch?v=song00000A2"), 10000).value;
        assertTrue(DartSide.await(() -> !events.isEmpty(), 5000));
        // After cancel, removing the download must add no events, so the count taken here holds.
        dart.engine.messenger.cancel("app.lanvaro/downloads/events", null);
        DartSide.idle();
        int seen = events.size();
        dart.call("app.lanvaro/downloads", "remove", Map.of("id", id), 10000);
        assertEquals(seen, events.size());
    }

    @Test
    public void signInAndLinkWatchNeedTheActivity() {
        // Before MainActivity exists, both account calls answer no_activity.
        assertEquals("no_activity", dart.call(ACCOUNT, "linkWatch", null, 1000).code);
        assertEquals("no_activity", dart.call(ACCOUNT, "signIn", null, 1000).code);
        startMainActivity();
        assertEquals(true, dart.call(ACCOUNT, "linkWatch", null, 1000).value);
        assertEquals(WatchLinkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Two sign-ins with short waits: the first is answered false, while the second stays
        // pending until the login activity's result callback reports true.
        DartSide.Reply first = dart.call(ACCOUNT, "signIn", null, 200);
        DartSide.Reply second = dart.call(ACCOUNT, "signIn", null, 200);
        assertEquals(false, first.value);
        assertFalse(second.done);
        assertEquals(YoutubeLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        YoutubeLoginActivity.onResult.invoke(true);
        assertTrue(DartSide.await(() -> second.done, 1000));
        assertEquals(true, second.value);
    }

    @Test
    public void playerChannelPlaysAndControlsTheService() throws Exception {
        startMainActivity();
        // The item travels as a JSON string inside the argument map; a null error code means play
        // succeeded.
        String item = new JSONObject().put("url", "https://www.youtube.com/watch?v=song00000A1").put("title", "Sol").toString();
        assertNull(dart.call(PLAYER, "play", Map.of("item", item), 10000).code);
        assertEquals("Sol", new JSONObject((String) dart.call(PLAYER, "state", null, 10000).value).getString("title"));

        dart.call(PLAYER, "sleepTimer", Map.of("minutes", 30), 1000);
        // After a 30-minute timer, sleepAt reports a time in epoch ms that is still ahead of now.
        assertTrue((Long) dart.call(PLAYER, "sleepAt", null, 1000).value > System.currentTimeMillis());
        dart.call(PLAYER, "video", null, 1000);
        assertEquals(VideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        dart.call(PLAYER, "stop", null, 1000);
        // Stop reaches the service as a started-service intent carrying ACTION_STOP.
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> PlaybackService.ACTION_STOP.equals(i.getAction())));
    }

    private void startMainActivity() {
        // The service is registered for binding before the activity is set up, and kept so stop
        // can destroy it.
        service = DartSide.playerService();
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
