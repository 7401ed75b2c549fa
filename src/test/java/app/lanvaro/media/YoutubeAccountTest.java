/*
 * Checks YoutubeAccount with Robolectric's application context. Without a session cookie the
 * account requests ask the user to sign in, and only a SAPISID cookie counts as a session. Signing
 * out clears that session together with the WebView cookies. The Shorts parsers turn overlay and
 * sequence JSON into item objects. The JSON fixtures use single quotes, which org.json accepts.
 */
package app.lanvaro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YoutubeAccountTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final YoutubeAccount account = YoutubeAccount.INSTANCE;

    @Test
    public void signedOutInfoSaysSoAndAccountRequestsAskForSignIn() throws Exception {
        // When signed out, info does not throw; it answers with only signedIn false.
        assertEquals("{\"signedIn\":false}", account.info(context).toString());
        // home and subscriptions both fail with the same sign-in message.
        for (ThrowingRunnable request : new ThrowingRunnable[] {
                () -> account.home(context, null), () -> account.subscriptions(context)}) {
            assertEquals("Entre com sua conta do YouTube",
                    assertThrows(IllegalStateException.class, request).getMessage());
        }
    }

    @Test
    public void onlyASessionCookieIsImportedAndExportedBack() {
        // HSID alone is not a session cookie, so nothing is imported and export has nothing to
        // give.
        assertFalse(account.importCookies(context, "HSID=abc"));
        assertNull(account.exportCookies(context));
        // The SAPISID value is kept as given, slash included, and comes back as the same cookie
        // string.
        assertTrue(account.importCookies(context, "SAPISID=xyz/1"));
        assertTrue(account.isSignedIn(context));
        assertEquals("SAPISID=xyz/1", account.exportCookies(context));
    }

    @Test
    public void signOutClearsTheSessionAndTheWebCookies() {
        account.importCookies(context, "SAPISID=xyz");
        CookieManager.getInstance().setCookie("https://www.youtube.com", "SAPISID=xyz");
        account.signOut(context);
        // The main looper is drained before the checks, so anything signOut left queued on it has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(account.isSignedIn(context));
        assertNull(CookieManager.getInstance().getCookie("https://www.youtube.com"));
    }

    // The request base before each path is hidden, so a request that passes the session check
    // stops at the URL; shortInfo's id pattern is hidden too, so every id is refused.
    @Test
    public void requestsPastTheSessionCheckStopAtTheHiddenRequestBase() {
        // shorts fails with IllegalArgumentException even though no session cookie is set, not
        // with the sign-in IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> account.shorts(context, null));
        assertEquals("ID de vídeo inválido", assertThrows(IllegalArgumentException.class,
                () -> account.shortInfo(context, "AAAAAAAAAAA")).getMessage());
        // With a session cookie set, info no longer answers signedIn false. Like home with a
        // continuation and subscriptions, it goes on to a request.
        account.importCookies(context, "SAPISID=xyz");
        for (ThrowingRunnable request : new ThrowingRunnable[] {() -> account.info(context),
                () -> account.home(context, "next"), () -> account.subscriptions(context)}) {
            assertTrue(assertThrows(IllegalArgumentException.class, request).getMessage().contains("URL"));
        }
    }

    /**
     * One Shorts response with the id in replacementEndpoint and the title split over two runs. It
     * also holds the channel name with a leading @, its browse id, and an action bar whose like
     * button is nested deeper than the two plain buttons after it.
     */
    private static final String FIRST = "{'replacementEndpoint':{'reelWatchEndpoint':{'videoId':'AAAAAAAAAAA'}},"
            + "'overlay':{'x':{'reelPlayerOverlayViewModel':{"
            + "'shortsVideoTitleViewModel':{'text':{'runs':[{'text':'Title '},{'text':'A'}]}},"
            + "'reelChannelBarViewModel':{'channelName':{'content':'@chan'},"
            + "'tap':{'browseEndpoint':{'browseId':'UCabc'}}},"
            + "'reelActionBarViewModel':{'buttonViewModels':["
            + "{'likeButtonViewModel':{'m':{'defaultButtonViewModel':{'buttonViewModel':{'title':'12 mil'}}}}},"
            + "{'buttonViewModel':{'title':'34'}},{'buttonViewModel':{'title':'56'}}]}}}}}";

    @Test
    public void shortsOverlayGivesTitleChannelLikesAndComments() throws Exception {
        JSONObject info = account.shortInfo$lanvaro_media_release(new JSONObject(FIRST));
        // Runs are joined with nothing in between, so "Title " and "A" give "Title A".
        assertEquals("Title A", info.getString("title"));
        // The leading @ is dropped from the channel name, and the browse id becomes a channel url.
        assertEquals("chan", info.getString("channel"));
        assertEquals("https://www.youtube.com/channel/UCabc", info.getString("channelUrl"));
        // Likes come from likeButtonViewModel. The first plain button after it gives the comments,
        // so "56" is not used.
        assertEquals("12 mil", info.getString("likes"));
        assertEquals("34", info.getString("comments"));
    }

    @Test
    public void shortsPageJoinsTheFirstShortAndTheSequenceOnceEach() throws Exception {
        // Besides B with its prefetched details, the sequence holds the first short's id again, an
        // entry with the id "short" and an entry with no command.
        JSONObject sequence = new JSONObject("{'entries':["
                + "{'command':{'reelWatchEndpoint':{'videoId':'AAAAAAAAAAA'}}},"
                + "{'command':{'reelWatchEndpoint':{'videoId':'BBBBBBBBBBB','unserializedPrefetchData':"
                + "{'playerResponse':{'videoDetails':{'title':'B','author':'bob','channelId':'UCb','lengthSeconds':'42'}}}}}},"
                + "{'command':{'reelWatchEndpoint':{'videoId':'short'}}},{'other':1}],"
                + "'continuationEndpoint':{'continuationCommand':{'token':'NEXT'}}}");
        JSONObject page = account.shortsPage$lanvaro_media_release(new JSONObject(FIRST), sequence);
        JSONArray items = page.getJSONArray("items");
        // Two items remain: the first short and B. The repeated id, "short" and the entry without
        // a command are all left out.
        assertEquals(2, items.length());
        assertEquals("Title A", items.getJSONObject(0).getString("title"));
        JSONObject b = items.getJSONObject(1);
        assertEquals("https://www.youtube.com/shorts/BBBBBBBBBBB", b.getString("url"));
        assertEquals("bob", b.getString("artist"));
        assertEquals("https://www.youtube.com/channel/UCb", b.getString("channelUrl"));
        // The lengthSeconds text "42" becomes the number 42.
        assertEquals(42, b.getInt("duration"));
        assertEquals("NEXT", page.getString("next"));
        // With no first short and an empty sequence, next is null.
        assertTrue(account.shortsPage$lanvaro_media_release(null, new JSONObject()).isNull("next"));
    }
}
