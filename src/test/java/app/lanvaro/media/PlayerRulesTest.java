package app.lanvaro.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static DataSpec resolve(String uri) throws Exception {
        Method m = PlaybackService.class.getDeclaredMethod("resolveDataSpec", DataSpec.class);
        m.setAccessible(true);
        try {
            return (DataSpec) m.invoke(null, new DataSpec.Builder().setUri(uri).setPosition(5).setLength(7).build());
        } catch (InvocationTargetException e) {
            // Rethrows the real cause so tests can assert on its type and message.
            throw (Exception) e.getCause();
        }
    }

    private static String url(String uri) throws Exception {
        return resolve(uri).uri.toString();
    }

    @Test
    public void resolveDataSpecRoutesByPathAndWrapsFailures() throws Exception {
        PlaybackServiceTest.serve(RuntimeEnvironment.getApplication().getCacheDir());
        String audio = url("lanvaro://onlineVid01");
        assertTrue(audio, audio.startsWith("https://www.youtube.com/videoplayback?id=onlineVid01"));
        assertEquals(audio, url("lanvaro://onlineVid01/unknown"));
        // Streams.video gives (video, audio), and /video and /audio map to first and second.
        kotlin.Pair<String, String> video = Streams.INSTANCE.video("onlineVid01", false);
        assertEquals(video.getSecond(), url("lanvaro://onlineVid01/audio"));
        assertEquals(video.getFirst(), url("lanvaro://onlineVid01/video"));
        // Live works the same way: livevideo is first, liveaudio second.
        kotlin.Pair<String, String> live = Streams.INSTANCE.live("liveVideo01");
        assertEquals(live.getSecond(), url("lanvaro://liveVideo01/liveaudio"));
        assertEquals(live.getFirst(), url("lanvaro://liveVideo01/livevideo"));
        // Only the uri changes; other schemes pass through.
        DataSpec resolved = resolve("lanvaro://onlineVid01");
        assertEquals(5, resolved.position);
        assertEquals(7, resolved.length);
        assertEquals("https://x/y", url("https://x/y"));
        // A failure that is not an IOException reaches the loader as one, with its message.
        IOException bad = assertThrows(IOException.class, () -> resolve("lanvaro://short"));
        assertEquals("ID de vídeo inválido", bad.getMessage());
        assertTrue(bad.getCause() instanceof IllegalArgumentException);
        // An id absent from the catalogue also fails as an IOException.
        assertThrows(IOException.class, () -> resolve("lanvaro://missingVid1"));
    }

    @Test
    public void twitchPlaylistSourceReadsThePlaylistAndDelegatesOtherSchemes() throws Exception {
        PlaybackServiceTest.serve(app.getCacheDir());
        TwitchPlaylistDataSource source = new TwitchPlaylistDataSource(new DefaultDataSource.Factory(app).createDataSource());
        Uri twitch = Uri.parse("twitch://streamer?q=audio_only");
        // Opened at position 3, the source returns the playlist length minus those 3 bytes.
        long length = source.open(new DataSpec.Builder().setUri(twitch).setPosition(3).build());
        assertEquals(twitch, source.getUri());
        // Ten spare bytes, so a read past the expected length would show up in n.
        byte[] all = new byte[(int) length + 10];
        // A zero-length read returns 0 without consuming anything.
        assertEquals(0, source.read(all, 0, 0));
        int n = 0, r;
        while ((r = source.read(all, n, 4)) != -1) n += r;
        assertEquals(length, n);
        String text = new String(all, 0, n, StandardCharsets.UTF_8);
        // Skipping 3 bytes of the HLS header "#EXTM3U" leaves "TM3U", which shows the position was
        // honoured; the body lists segment URLs for the login and quality.
        assertTrue(text, text.startsWith("TM3U\n") && text.contains("https://usher.ttvnw.net/segment/streamer/audio_only/"));
        source.close();
        // close() clears the URI.
        assertEquals(null, source.getUri());
        // Past the end: nothing to read.
        assertEquals(0, source.open(new DataSpec.Builder().setUri(twitch).setPosition(100000).build()));
        assertEquals(-1, source.read(all, 0, 4));
        source.close();
        // An unknown channel fails to open.
        assertThrows(IOException.class, () -> source.open(new DataSpec(Uri.parse("twitch://nobody"))));

        File file = PlaybackServiceTest.wav(app.getCacheDir(), "d.wav", 1);
        // A file URI goes to the wrapped source, which gives the full length and starts with the
        // WAV's RIFF header.
        assertEquals(file.length(), source.open(new DataSpec(Uri.fromFile(file))));
        assertEquals(Uri.fromFile(file), source.getUri());
        byte[] head = new byte[4];
        assertEquals(4, source.read(head, 0, 4));
        assertArrayEquals("RIFF".getBytes(), head);
        source.close();
    }

    private static String uriOf(MediaSource s) {
        // For merged sources, the asserts below show the video part's URI.
        return s.getMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void sourceFactoryRoutesTwitchLiveVideoAndOtherUris() {
        LanvaroSourceFactory f = new LanvaroSourceFactory(app, new DefaultDataSource.Factory(app));
        MediaSource twitch = f.createMediaSource(MediaItem.fromUri("twitch://streamer?q=360p"));
        assertTrue(twitch instanceof HlsMediaSource);
        MediaSource liveAudio = f.createMediaSource(MediaItem.fromUri("lanvaro://liveVideo01/live"));
        assertTrue(liveAudio instanceof HlsMediaSource);
        assertEquals("lanvaro://liveVideo01/liveaudio", uriOf(liveAudio));
        // With v=1, live video and audio are merged, with livevideo leading.
        MediaSource live = f.createMediaSource(MediaItem.fromUri("lanvaro://liveVideo01/live?v=1"));
        assertTrue(live instanceof MergingMediaSource);
        assertEquals("lanvaro://liveVideo01/livevideo", uriOf(live));
        // A short video merges the video stream and keeps s=1 on its URI.
        MediaSource shortVideo = f.createMediaSource(MediaItem.fromUri("lanvaro://onlineVid01?v=1&s=1"));
        assertTrue(shortVideo instanceof MergingMediaSource);
        assertEquals("lanvaro://onlineVid01/video?s=1", uriOf(shortVideo));
        // s=0 leaves no s parameter.
        assertEquals("lanvaro://onlineVid01/video", uriOf(f.createMediaSource(MediaItem.fromUri("lanvaro://onlineVid01?v=1&s=0"))));
        MediaSource audio = f.createMediaSource(MediaItem.fromUri("lanvaro://onlineVid01"));
        // A plain id plays the audio progressively.
        assertTrue(audio instanceof ProgressiveMediaSource);
    }
}
