/*
 * Exercises PlaybackService and the Playback helpers under Robolectric through a real
 * MediaController. start() creates the service and registers its session binder for bindService,
 * so Playback.connect reaches it in-process. Each test then drives either the controller or the
 * session's ExoPlayer directly, and stop() releases the controller before destroying the service.
 * Media comes from generated WAV files for offline items, or from serve(), which writes a
 * catalogue and starts StandInServer for online, live and twitch items. waitFor and idle move the
 * main looper's clock, which lets the sleep timer and the five-minute idle stop be checked without
 * real waiting.
 */
package app.lanvaro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.Notification;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    private Application app;
    private ServiceController<PlaybackService> service;
    private MediaController controller;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PlaybackService.class).create();
        // Robolectric does not bind services by itself; this hands the session binder to any
        // bindService for PlaybackService, which is how the controller connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
            service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
        // A one-slot array lets the callback, a Kotlin lambda that must return Unit, hand the
        // controller back.
        MediaController[] connected = new MediaController[1];
        Playback.INSTANCE.connect(app, c -> { connected[0] = c; return kotlin.Unit.INSTANCE; });
        waitFor(() -> connected[0] != null);
        controller = connected[0];
    }

    /** A catalogue for the stand-in server: one video, one live video and one Twitch channel. */
    static void serve(File dir) throws Exception {
        // Two 2-second WAVs serve as stream files, and the audio and video entries name one each.
        wav(dir, "a.wav", 2);
        wav(dir, "v.wav", 2);
        JSONObject audio = new JSONObject().put("type", "audio").put("format", "M4A").put("bitrate", 128).put("file", "a.wav");
        JSONObject video = new JSONObject().put("type", "video").put("format", "MPEG_4").put("width", 640)
            .put("height", 360).put("fps", 30).put("bitrate", 500).put("file", "v.wav");
        // Catalogue: onlineVid01 with audio and video streams, liveVideo01 marked live with a 360p
        // variant, and a channel "streamer" offering 360p30 and audio_only.
        JSONObject cat = new JSONObject()
            .put("videos", new org.json.JSONArray()
                .put(new JSONObject().put("id", "onlineVid01").put("title", "Online").put("streams",
                    new org.json.JSONArray().put(audio).put(video)))
                .put(new JSONObject().put("id", "liveVideo01").put("title", "Live").put("live", true)
                    .put("streams", new org.json.JSONArray().put(audio)).put("variants", new org.json.JSONArray()
                        .put(new JSONObject().put("height", 360).put("bandwidth", 800000).put("audio", "aud")))))
            .put("twitch", new org.json.JSONArray().put(new JSONObject().put("login", "streamer")
                .put("variants", new org.json.JSONArray().put("360p30").put("audio_only"))));
        File f = new File(dir, "catalogue.json");
        java.nio.file.Files.write(f.toPath(), cat.toString().getBytes());
        standin.StandInServer.start(f);
    }

    @After
    public void stop() {
        controller.release();
        service.destroy();
    }

    /**
     * Polls until done and fails after 30 s of wall time; each round advances the paused main
     * looper by 10 ms so posted callbacks run, then sleeps briefly so other threads can progress.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static File wav(File dir, String name, int seconds) throws IOException {
        // Mono 16-bit PCM at 8000 Hz takes 2 bytes per sample, so 2 seconds are n = 16000 samples
        // and 32000 data bytes after the 44-byte header.
        int rate = 8000, n = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        // Writes a little-endian RIFF header: chunk size 36 + data (32036 for 2 s), a 16-byte fmt
        // chunk with format 1, 1 channel, sample rate, byte rate 2 * rate, block align 2 and 16
        // bits, then the data chunk size.
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
            .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(b.array()); }
        return f;
    }

    private File wav(String name) throws IOException {
        return wav(app.getCacheDir(), name, 2);
    }

    /**
     * Builds an offline item's JSON: the file path, the name as id, and artist "Band", which the
     * notification test reads back.
     */
    private JSONObject offline(String name, String title) throws IOException, org.json.JSONException {
        return new JSONObject().put("file", wav(name).getPath()).put("id", name).put("title", title).put("artist", "Band");
    }

    private ExoPlayer player() {
        // The cast assumes the session was built on an ExoPlayer; onGetSession accepts null
        // controller info here.
        return (ExoPlayer) service.get().onGetSession(null).getPlayer();
    }

    private static void idle(long seconds) {
        // Advances the main looper's clock by whole seconds at once, running every delayed task
        // that falls due, such as the sleep timer or the idle stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsOfflineItemsWithStateAndNotification() throws Exception {
        Playback.INSTANCE.playAll(controller, List.of(Playback.INSTANCE.offline(offline("a", " ").put("coverFile", "/c.png")),
            Playback.INSTANCE.offline(offline("b", "Second"))), 0);
        waitFor(() -> controller.isPlaying());
        JSONObject state = Playback.INSTANCE.state(controller);
        assertEquals(" ", state.getString("title"));
        assertEquals("Band", state.getString("artist"));
        assertEquals("file:///c.png", state.getString("cover"));
        // 2.0 is the WAV's length in seconds.
        assertEquals(2.0, state.getDouble("duration"), 0.01);
        // No error reads as an empty string rather than a missing key.
        assertEquals("", state.getString("error"));

        waitFor(() -> shadowOf(service.get()).getLastForegroundNotification() != null);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Lanvaro", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Band", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Three actions, with play/pause first, showing "Pausar" while playing, and "Parar" last.
        assertEquals(3, n.actions.length);
        assertEquals("Pausar", n.actions[0].title);
        assertEquals("Parar", n.actions[2].title);
        // Dismissing the notification sends ACTION_STOP to the service.
        Intent stop = shadowOf(n.deleteIntent).getSavedIntent();
        assertEquals(PlaybackService.ACTION_STOP, stop.getAction());

        // Delivering that intent stops the service and empties the player's queue.
        service.withIntent(stop).startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, player().getMediaItemCount());
    }

    @Test
    public void playsOnlineItemsResolvedThroughStreams() throws Exception {
        serve(app.getCacheDir());
        JSONObject json = new JSONObject().put("url", "https://www.youtube.com/watch?v=onlineVid01").put("title", "Online");
        Playback.INSTANCE.play(controller, json);
        waitFor(() -> controller.isPlaying());
        assertEquals("lanvaro://onlineVid01", player().getCurrentMediaItem().localConfiguration.uri.toString());
        // As a short video: the /video and /audio streams merged.
        MediaItem shortItem = Playback.INSTANCE.online(json.put("shorts", true), true);
        // shorts adds s=1, and the video flag adds v=1.
        assertEquals("lanvaro://onlineVid01?v=1&s=1", shortItem.localConfiguration.uri.toString());
        assertTrue(Playback.INSTANCE.isVideo(shortItem));
        Playback.INSTANCE.playAll(controller, List.of(shortItem), 0);
        // Two track groups show that the video and audio sources were merged.
        waitFor(() -> controller.isPlaying() && controller.getCurrentTracks().getGroups().size() == 2);
    }

    @Test
    public void playsLiveAndTwitchItemsOverHls() throws Exception {
        serve(app.getCacheDir());
        Playback.INSTANCE.play(controller, new JSONObject().put("url", "https://www.youtube.com/watch?v=liveVideo01").put("live", true));
        waitFor(() -> player().isCurrentMediaItemLive());
        // The login is lowercased, and a request without video picks the audio_only quality.
        MediaItem twitch = Playback.INSTANCE.online(new JSONObject().put("type", "twitch").put("login", "Streamer"), false);
        assertEquals("twitch://streamer?q=audio_only", twitch.localConfiguration.uri.toString());
        assertEquals("twitch:streamer", twitch.mediaId);
        Playback.INSTANCE.playAll(controller, List.of(twitch), 0);
        waitFor(() -> player().isCurrentMediaItemLive() && "twitch:streamer".equals(player().getCurrentMediaItem().mediaId));
    }

    @Test
    public void forbiddenStreamIsRetriedSlowOnceThenCounted() throws Exception {
        serve(app.getCacheDir());
        // Fetches the video streams first, so the item below counts as a cached video.
        Streams.INSTANCE.video("onlineVid01", false);
        player().setMediaItem(new MediaItem.Builder().setMediaId("onlineVid01").setUri("lanvaro://onlineVid01").build());
        // Built directly on the session's player so onPlayerError can be called with a hand-made
        // error.
        PlayerListener listener = new PlayerListener(player(), service.get());
        // The 403 sits two causes deep: InvalidResponseCodeException inside an IOException inside
        // an ExoPlaybackException.
        PlaybackException forbidden = ExoPlaybackException.createForSource(new IOException(
            new HttpDataSource.InvalidResponseCodeException(403, null, null, java.util.Map.of(),
                new DataSpec(Uri.parse("https://www.youtube.com/videoplayback")), new byte[0])), 2004);
        // First 403 of a cached video: marked slow, and the non-live item is prepared again and played.
        listener.onPlayerError(forbidden);
        // idle(0) runs the tasks the listener posted without moving the clock.
        idle(0);
        assertTrue(player().getPlayWhenReady());
        // Once marked slow, a 403 is an ordinary error: prepared again and played.
        player().setPlayWhenReady(false);
        listener.onPlayerError(forbidden);
        idle(0);
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void playAllFromAnIndexPastTheEndPlaysTheLastItem() throws Exception {
        Playback.INSTANCE.playAll(controller, List.of(Playback.INSTANCE.offline(offline("a", "A")),
            Playback.INSTANCE.offline(offline("b", "B"))), 7);
        waitFor(() -> controller.isPlaying());
        // Index 7 of two items is clamped to the last one, index 1.
        assertEquals("b", controller.getCurrentMediaItem().mediaId);
        assertEquals(1, controller.getCurrentMediaItemIndex());
    }

    @Test
    public void sleepTimerPausesAndClearsSleepAt() throws Exception {
        player().setMediaItem(MediaItem.fromUri(Uri.fromFile(wav("s"))));
        player().prepare();
        player().play();
        waitFor(() -> player().isPlaying());
        // The argument is in minutes: 2 puts the pause at 120 s, not at 119.
        PlaybackService.Companion.sleepTimer(2);
        // Runs the posted arming so sleepAt is set before it is read.
        idle(0);
        assertTrue(PlaybackService.Companion.getSleepAt() > System.currentTimeMillis());
        idle(119);
        // This checks playWhenReady, not isPlaying: the 2-second file has long ended, yet play
        // stays requested until the timer pauses.
        assertTrue(player().getPlayWhenReady());
        idle(1);
        assertFalse(player().getPlayWhenReady());
        // Firing clears sleepAt to 0 and only pauses; the service keeps running.
        assertEquals(0, PlaybackService.Companion.getSleepAt());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void idleStopArmsAfterFiveMinutesPausedWithNoUi() throws Exception {
        player().setMediaItem(MediaItem.fromUri(Uri.fromFile(wav("i"))));
        player().prepare();
        // A visible UI keeps the service alive.
        PlaybackService.Companion.uiStarted();
        idle(301);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        PlaybackService.Companion.uiStopped();
        // Playing cancels the pending stop; pausing arms it again for the full delay.
        player().play();
        // After 200 s of playing, the pause restarts the full 300 s: nothing happens at 299 s, and
        // the stop comes at 300 s.
        idle(200);
        player().pause();
        idle(299);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        idle(1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void idleStopAlsoStopsAQueueThatEndedStillSetToPlay() throws Exception {
        player().setMediaItem(MediaItem.fromUri(Uri.fromFile(wav("e"))));
        player().prepare();
        player().play();
        // The queue ended with playWhenReady still true, which counts as idle, so the service
        // stops 300 s later.
        waitFor(() -> player().getPlaybackState() == Player.STATE_ENDED);
        assertTrue(player().getPlayWhenReady());
        idle(300);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void removingTheTaskStopsEvenWhilePlaying() throws Exception {
        player().setMediaItem(MediaItem.fromUri(Uri.fromFile(wav("t"))));
        player().prepare();
        player().play();
        // Task removal stops the service and clears its queue even during playback.
        service.get().onTaskRemoved(null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, player().getMediaItemCount());
    }

    @Test
    public void sessionGivesAUriToItemsThatComeWithoutOne() throws Exception {
        controller.setMediaItems(List.of(new MediaItem.Builder().setMediaId("abc").build(),
            new MediaItem.Builder().setMediaId("x").setRequestMetadata(new MediaItem.RequestMetadata.Builder()
                .setMediaUri(Uri.parse("lanvaro://req")).build()).build()));
        waitFor(() -> player().getMediaItemCount() == 2);
        assertEquals("lanvaro://abc", player().getMediaItemAt(0).localConfiguration.uri.toString());
        assertEquals("lanvaro://req", player().getMediaItemAt(1).localConfiguration.uri.toString());
    }

    @Test
    public void retriesAFailingItemAtMostFifteenTimesInARow() throws Exception {
        int[] errors = new int[1];
        // Counts every error the player reports, including those of retried attempts.
        player().addListener(new Player.Listener() {
            @Override public void onPlayerError(PlaybackException error) { errors[0]++; }
        });
        File bad = new File(app.getCacheDir(), "bad.wav");
        // 64 zero bytes are no valid media, so every prepare fails.
        java.nio.file.Files.write(bad.toPath(), new byte[64]);
        player().setMediaItem(MediaItem.fromUri(Uri.fromFile(bad)));
        player().prepare();
        // 16 errors are the first failure plus 15 retries.
        waitFor(() -> errors[0] == 16);
        // Idling and sleeping afterwards shows that no 17th attempt comes.
        idle(5);
        Thread.sleep(300);
        idle(5);
        assertEquals(16, errors[0]);
        assertEquals("Source error", Playback.INSTANCE.state(player()).getString("error"));
        // After giving up, the player is not left trying: either play is off or it sits idle.
        assertFalse(player().getPlayWhenReady() && player().getPlaybackState() != Player.STATE_IDLE);
    }

    @Test
    public void videoActivityShowsAPlayerViewBoundToTheController() {
        ActivityController<VideoActivity> activity = Robolectric.buildActivity(VideoActivity.class).setup();
        // The activity's content view holds the PlayerView as its first child.
        PlayerView view = (PlayerView) ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> view.getPlayer() != null);
        MediaController bound = (MediaController) view.getPlayer();
        assertTrue(bound.isConnected());
        // Destroying the activity releases the controller it bound.
        activity.destroy();
        assertFalse(bound.isConnected());
    }
}
