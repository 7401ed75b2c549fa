package webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.dornenia.app.CustomWebViewService;

/**
 * One background browser of the WebView plugin: a WebView that reports itself visible while not
 * shown, whose events go to the plugin's event channel and whose JS dialogs wait for the Dart side.
 */
public final class WebBrowser {
    public final int id;
    public final CustomWebViewService eventChannel;
    public final BackgroundWebView webView;
    // The JS dialog shown and not answered yet.
    private JsResult dialog;

    @SuppressLint("SetJavaScriptEnabled")
    public WebBrowser(Context context, CustomWebViewService eventChannel, int id) {
        this.id = id;
        this.eventChannel = eventChannel;
        this.webView = new BackgroundWebView(new MutableContextWrapper(context), true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebViewChromeClient(this, id));
    }

    /** Hands a JS dialog (0 alert, 1 confirm, 2 prompt) to the Dart side, which answers it. */
    public void showDialog(int type, String message, String defaultValue, JsResult result) {
        if (dialog != null) dialog.cancel();
        dialog = result;
        WebEvents.send(eventChannel, this, "dialog",
                WebEvents.params("type", type, "message", message, "defaultValue", defaultValue));
    }

    /** Answers the dialog shown: confirmed (a prompt with text) or cancelled. */
    public boolean answerDialog(boolean confirm, String text) {
        JsResult result = dialog;
        if (result == null) return false;
        dialog = null;
        if (!confirm) result.cancel();
        else if (result instanceof JsPromptResult) ((JsPromptResult) result).confirm(text);
        else result.confirm();
        return true;
    }

    public void dispose() {
        if (dialog != null) dialog.cancel();
        dialog = null;
        webView.destroy();
    }
}
