/*
 * Checks two webview helpers. PrintableAsciiPredicate accepts characters from space to tilde only,
 * and a BackgroundWebView built with forceVisible reports VISIBLE while logging the visibility it
 * was actually given.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.MutableContextWrapper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewPiecesTest {

    @Test
    public void printableAsciiIsSpaceToTildeOnly() {
        PrintableAsciiPredicate predicate = new PrintableAsciiPredicate();
        assertTrue(predicate.test(' '));
        assertTrue(predicate.test('~'));
        // 0x1f lies just below space and 0x7f (DEL) just above tilde, so both edges of the range
        // are tested.
        assertFalse(predicate.test(0x1f));
        assertFalse(predicate.test(0x7f));
        assertFalse(predicate.test('é'));
    }

    @Test
    public void forcedWebViewReportsVisibleAndLogsTheRealVisibility() {
        BackgroundWebView forced = newWebView(true);
        BackgroundWebView plain = newWebView(false);

        // The callback is called directly with GONE. The assertions below check both the forced
        // report and the "ChromiumBG" log of the real value.
        forced.onWindowVisibilityChanged(View.GONE);

        // Detached views are GONE to the platform; only the forced one says otherwise.
        assertEquals(View.VISIBLE, forced.getWindowVisibility());
        assertEquals(View.GONE, plain.getWindowVisibility());
        assertTrue(ShadowLog.getLogsForTag("ChromiumBG").stream()
                .anyMatch(log -> log.msg.endsWith("onWindowVisibilityChanged visibility=" + View.GONE)));
    }

    private static BackgroundWebView newWebView(boolean forceVisible) {
        // The views are built on a MutableContextWrapper around the Robolectric application.
        return new BackgroundWebView(new MutableContextWrapper(RuntimeEnvironment.getApplication()), forceVisible);
    }
}
