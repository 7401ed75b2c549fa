/*
 * Checks the Cast side of the outputs plugin: the options the framework loads through the app's
 * options provider, and the outputs channel's answers about the running session. The static
 * default is saved per instance and put back after each test, because one test clears it.
 */
package com.dornenia.app;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkOutputsTest {
    private static final String CHANNEL = "app.lanvaro/outputs";
    private final Object defaults = CastOptions.H;

    @After
    public void restoreDefaults() {
        CastOptions.H = defaults;
    }

    private static CastContext castContext() {
        // The one-slot array lets the success listener hand back the context; the looper runs up
        // to 5 s until it does.
        CastContext[] found = new CastContext[1];
        CastContext.getSharedInstance(RuntimeEnvironment.getApplication(), Runnable::run).addOnSuccessListener(c -> found[0] = (CastContext) c);
        DartSide.await(() -> found[0] != null, 5000);
        return found[0];
    }

    // The plugin as LanvaroApplication registered it, on the engine it cached.
    private final DartSide dart = new DartSide();
    /**
     * Taken from the engine's plugin registry, so the adapter checked below belongs to the
     * instance the channel reaches.
     */
    private final NetworkOutputsPlugin plugin = (NetworkOutputsPlugin) dart.engine.getPlugins().plugins.get(NetworkOutputsPlugin.class);

    private DartSide.Reply call(String method) {
        return dart.call(CHANNEL, method, null, 5000);
    }

    @Test
    public void theFrameworkLoadsTheManifestsProviderAndKeepsItsOptions() {
        CastOptions options = castContext().options;

        assertEquals("CC1AD845", options.receiverApplicationId);
        assertEquals("com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                options.castMediaOptions.mediaIntentReceiverClassName);
        assertArrayEquals(new boolean[] {false, true, true, false, false, false, true, false, false, false}, options.flags);
        assertEquals(0.05f, options.volumeDelta, 0d);
        assertSame(CastOptions.F, options.firstDefault);

        // With the static cleared, the provider answers null instead of options.
        CastOptions.H = null;
        assertNull(new DorneNiaCastOptionsProvider().getCastOptions(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theRunningSessionIsSeenThroughTheAdapterAndEndsOnRequest() {
        assertNull(call("session").value);

        // Starting a session gives the plugin an adapter holding both the session and the plugin,
        // and the channel then reports the receiver's name.
        CastSession session = castContext().startSession("Living room");
        assertSame(session, plugin.adapter.session);
        assertSame(plugin, plugin.adapter.plugin);
        assertEquals("Living room", call("session").value);

        assertEquals(true, call("endSession").value);
        // Ending the session clears the adapter and disconnects the session.
        assertNull(plugin.adapter);
        assertFalse(session.isConnected());
        // With no session running, the request's failure is an error reply.
        assertEquals("cast_error", call("endSession").code);
        // A method the channel does not handle answers notImplemented.
        assertEquals("notImplemented", call("cast").code);
    }
}
