/*
 * Checks ActionDispatcher case by case under Robolectric: each test builds it with the target and
 * kind that case needs, calls the method the case uses and asserts what reached the target.
 * Replies bound for Flutter are gathered by Sink as short strings, so one list comparison checks
 * both their content and their order. Robolectric provides Surface, the main looper and the
 * application context, and the cast case pumps the looper until its reply arrives.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.ResolvingDataSource;

import app.mediasession.m4_2;

import com.dornenia.app.NetworkOutputsCallback;
import com.dornenia.app.NetworkOutputsPlugin;
import com.google.android.gms.cast.framework.CastContext;

import io.flutter.plugin.common.ForwardingResult;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    /** The replies a method result gets, as "b value", "c" or "d code message". */
    static final class Sink implements MethodChannel.Result {
        final List<String> replies = new ArrayList<>();
        public void success(Object result) { replies.add("b " + result); }
        public void notImplemented() { replies.add("c"); }
        public void error(String code, String message, Object details) { replies.add("d " + code + " " + message); }
    }

    @Test
    public void surfaceSizeIsZeroWhenClearedElseUnknown() {
        z0.s_2 player = new z0.s_2();
        Surface surface = new Surface(new SurfaceTexture(false));
        // A null output must reset the size to 0 by 0, while a real surface is stored as the video
        // output with -1 for both sides, the unknown size.
        new ActionDispatcher(null, 0).accept(new m4_2(player));
        assertEquals(0, player.surfaceWidth);
        assertEquals(0, player.surfaceHeight);
        new ActionDispatcher(surface, 0).accept(new m4_2(player));
        assertSame(surface, player.videoOutput);
        assertEquals(-1, player.surfaceWidth);
        assertEquals(-1, player.surfaceHeight);
    }

    @Test
    public void countersAndLoadTypeReachTheTracker() {
        z0.f_2 counters = new z0.f_2();
        counters.g = 3;
        counters.e = 40;
        t_2 tracker = new t_2();
        ActionDispatcher add = new ActionDispatcher(new a_2(), counters);
        // Two calls must turn 3 and 40 into 6 and 80, so each call adds the counters to the
        // tracker instead of setting them.
        add.b(tracker);
        add.b(tracker);
        assertEquals(6, tracker.x);
        assertEquals(80, tracker.y);
        new ActionDispatcher(new a_2(), null, new j1.y(2), null, false).b(tracker);
        assertEquals(2, tracker.v);
    }

    @Test
    public void codecMatchesByTypeOrBaseTypeAndSize() {
        g1.m_2 hevc = new g1.m_2("hevc", "video/hevc", 1920, 1080);
        // The codec is hevc at 1920×1080: hevc at 1280×720 fits, dolby-vision at the same size is
        // accepted through its base type, and 3840×2160 (too large) and avc (other type) both give
        // 0.
        assertEquals(1, new ActionDispatcher(new s0.o_2("video/hevc", 1280, 720), 0).d(hevc));
        assertEquals(1, new ActionDispatcher(new s0.o_2("video/dolby-vision", 1920, 1080), 0).d(hevc));
        assertEquals(0, new ActionDispatcher(new s0.o_2("video/hevc", 3840, 2160), 0).d(hevc));
        assertEquals(0, new ActionDispatcher(new s0.o_2("video/avc", 640, 360), 0).d(hevc));
    }

    @Test
    public void pigeonRepliesBecomeResults() {
        List<p7.e> results = new ArrayList<>();
        ActionDispatcher reply = new ActionDispatcher((l7.f_2) results::add, 24);
        // Pigeon replies are lists: a non-list becomes a channel-error naming the method, a
        // three-element list becomes an error from code, message and details, and a one-element
        // list is success, here with Unit.
        reply.reply("not a list");
        reply.reply(Arrays.asList("bad-arg", "Bad argument", null));
        reply.reply(Arrays.asList((Object) null));
        l7.a_2 channelError = (l7.a_2) ((p7.d_2) results.get(0).a).a;
        assertEquals("channel-error", channelError.code);
        assertTrue(channelError.getMessage().contains("AndroidMessage.pigeon_newInstance"));
        assertEquals("bad-arg", ((l7.a_2) ((p7.d_2) results.get(1).a).a).code);
        assertSame(kotlin.Unit.INSTANCE, results.get(2).a);

        boolean[] handled = new boolean[2];
        ActionDispatcher key = new ActionDispatcher(new ActionDispatcher((f5.d0_2) h -> handled[h ? 1 : 0] = true, 0), 12);
        // handled true in the JSON sets slot 1 and a null reply sets slot 0, so both end true only
        // if each reply is read its own way.
        key.reply(org.json.JSONObject.wrap(java.util.Collections.singletonMap("handled", true)));
        key.reply(null);
        assertTrue(handled[0] && handled[1]);
    }

    @Test
    public void appCasesReachTheApp() throws Exception {
        ResolvingDataSource.Factory twitch = new ResolvingDataSource.Factory(new DefaultDataSource.Factory(RuntimeEnvironment.getApplication()), spec -> spec);
        assertEquals("TwitchPlaylistDataSource", new ActionDispatcher(twitch, 0).e().getClass().getSimpleName());

        Sink sink = new Sink();
        new ActionDispatcher(null, 0).onMethodCall(new MethodCall("nothing", null), new ForwardingResult(sink));
        new ActionDispatcher(sink, 0).i(new IllegalStateException("no device"));
        NetworkOutputsCallback session = new NetworkOutputsCallback(new NetworkOutputsPlugin(), new MethodCall("session", null), sink);
        CastContext.getSharedInstance(RuntimeEnvironment.getApplication(), Runnable::run).addOnSuccessListener(new ActionDispatcher(session, 0));
        // The cast success listener answers asynchronously, so the main looper is idled for up to
        // 50 rounds of 20 ms, about one second, until three replies are in.
        for (int i = 0; i < 50 && sink.replies.size() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // notImplemented for the unknown method, the exception message as cast_error, then a null
        // success from the session.
        assertEquals(Arrays.asList("c", "d cast_error no device", "b null"), sink.replies);
    }
}
