/*
 * Chrome client for one browser that routes page callbacks to its owning WebBrowser. Title changes
 * and new-window requests become events on the owner's event channel. JavaScript alert, confirm
 * and prompt go to the owner's dialog handler as kinds 0, 1 and 2. Custom views are dismissed at
 * once.
 */
package webview;

import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebViewChromeClient extends WebChromeClient {

    public final WebBrowser owner;

    public final int browserId;

    public WebViewChromeClient(WebBrowser owner, int browserId) {
        this.owner = owner;
        this.browserId = browserId;
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        // Deny all permission requests.
        request.deny();
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback cb) {
        // Reporting the view as hidden right away ends the custom view request without ever
        // attaching the view.
        cb.onCustomViewHidden();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        WebBrowser owner = this.owner;
        // A null title is sent as an empty string, so the event always carries a title.
        WebEvents.send(owner.eventChannel, owner, "titleChanged",
                WebEvents.params("title", (title == null ? "" : title)));
    }

    @Override
    public final boolean onCreateWindow(
            WebView view,
            boolean dialog,
            boolean userGesture,
            Message resultMsg) {
        // The URL comes from the last hit test, such as a tapped link. It may be null, and is then
        // sent as an empty string.
        String url = view.getHitTestResult().getExtra();
        WebBrowser owner = this.owner;
        WebEvents.send(owner.eventChannel, owner, "newWindowRequested", WebEvents.params(
                "url", (url == null ? "" : url),
                "targetFrameName", "",
                "targetDisposition", 0,
                "userGesture", userGesture,
                "sourceBrowserId", browserId
        ));
        // Returning false tells WebView that no window is created here, so resultMsg is never sent
        // and the owner only receives the event.
        return false;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        owner.showDialog(0, message, "", result);
        // Returning true means the dialog is handled here, so the owner must later confirm or
        // cancel the result.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        owner.showDialog(1, message, "", result);
        return true;
    }

    @Override
    public final boolean onJsPrompt(
            WebView view,
            String url,
            String message,
            String defaultValue,
            JsPromptResult result) {
        // The page's default value is passed through as the initial prompt text.
        owner.showDialog(2, message, defaultValue, result);
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result) {
        // Every beforeunload request is confirmed without showing a dialog, so the page is left.
        result.confirm();
        return true;
    }

}
