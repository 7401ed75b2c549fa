/*
 * WebView that, when built with forceVisible set, reports VISIBLE both in its visibility callback
 * and from getWindowVisibility, so the page behaves as if shown even when off screen. Pause,
 * resume and visibility changes are logged with the instance hash code.
 */
package webview;

import android.content.MutableContextWrapper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that can report itself as visible while it is not shown.
 */
public final class BackgroundWebView extends WebView {

    public final boolean forceVisible;

    public BackgroundWebView(MutableContextWrapper mutableContextWrapper, boolean forceVisible) {
        super(mutableContextWrapper);
        this.forceVisible = forceVisible;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        // The log records the visibility actually received, not the value passed to the
        // superclass.
        super.onWindowVisibilityChanged(forceVisible ? VISIBLE : visibility);
        Log.i(
                "ChromiumBG",
                "webview=" + hashCode() + " onWindowVisibilityChanged visibility=" + visibility);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.i("ChromiumBG", "webview=" + hashCode() + " onPause");
    }

    @Override
    public final int getWindowVisibility() {
        // Without forceVisible, the real window visibility is returned unchanged.
        return this.forceVisible ? View.VISIBLE : super.getWindowVisibility();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("ChromiumBG", "webview=" + hashCode() + " onResume");
    }

}
