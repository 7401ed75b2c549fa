/*
 * Drives YoutubeLoginActivity under Robolectric through the WebView found in its window. The
 * result callback is set before the activity is built, so every result lands in results. Back
 * walks the page history and then closes the activity with false. A finished youtube.com page that
 * carries a SAPISID cookie saves the session and closes it with true. Each result is reported
 * exactly once.
 */
package app.lanvaro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YoutubeLoginActivityTest {
    private final List<Boolean> results = new ArrayList<>();
    private ActivityController<YoutubeLoginActivity> controller;
    private WebView web;

    @Before
    public void open() {
        YoutubeLoginActivity.Companion.setOnResult(ok -> {
            results.add(ok);
            return Unit.INSTANCE;
        });
        controller = Robolectric.buildActivity(YoutubeLoginActivity.class).setup();
        web = find(controller.get().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and returns the first WebView it meets, or null if there is
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void signInPageLoadsAndBackStepsThroughItsHistoryBeforeClosingWithFalse() {
        assertEquals(YoutubeAccount.LOGIN_URL, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView keeps history only for pages pushed to it.
        shadowOf(web).pushEntryToHistory(YoutubeAccount.LOGIN_URL);
        shadowOf(web).pushEntryToHistory("https://accounts.google.com/next");
        // With two history entries the first back returns to the sign-in page and keeps the
        // activity open. The second has nothing left to go back to, so it finishes the activity.
        controller.get().onBackPressed();
        assertEquals(YoutubeAccount.LOGIN_URL, web.getUrl());
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity after it has closed adds no result, so only one false is
        // recorded.
        assertEquals(List.of(false), results);
    }

    @Test
    public void aYoutubePageWithASessionCookieSavesItAndReportsTrueOnce() {
        CookieManager.getInstance().setCookie("https://www.youtube.com", "SAPISID=abc");
        // A finished page outside youtube.com reports nothing, even though the cookie is already
        // set.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://accounts.google.com/x");
        assertTrue(results.isEmpty());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.youtube.com/");
        assertEquals(List.of(true), results);
        assertTrue(YoutubeAccount.INSTANCE.isSignedIn(RuntimeEnvironment.getApplication()));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity after the true result adds no second result.
        assertEquals(List.of(true), results);
    }
}
