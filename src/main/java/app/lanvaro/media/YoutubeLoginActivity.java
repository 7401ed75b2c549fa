/*
 * Sign-in screen built entirely in code: a black toolbar with close button and title, a thin
 * progress bar, and a WebView opening the YouTube sign-in page. Each time a page finishes on a
 * youtube.com host, cookies are flushed and YoutubeAccount is asked to capture the session, and a
 * true answer ends the screen with success. The outcome reaches the static onResult listener at
 * most once, and finishing without success reports false. Callers set the listener through
 * Companion; when it is null, the outcome is dropped.
 */
package app.lanvaro.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class YoutubeLoginActivity extends Activity {
    public static final YoutubeLoginActivity.Companion Companion = new YoutubeLoginActivity.Companion();

    /**
     * Static so launching code and the running screen share it; volatile so a value written on
     * another thread is seen when finishWith reads it.
     */
    public static volatile Function1<Boolean, Unit> onResult;

    /**
     * Set on the first finishWith call; after a success, for example, finish triggers onDestroy,
     * whose finishWith(false) then returns at once.
     */
    private boolean done;

    private WebView web;

    // Delivers the login outcome once, then clears the listener and closes the screen.
    private final void finishWith(boolean success) {
        if (this.done) {
            return;
        }
        this.done = true;
        // Read once into a local so the null check and the call see the same listener even if
        // another thread replaces it in between.
        Function1<Boolean, Unit> callback = onResult;
        if (callback != null) {
            callback.invoke(success);
        }
        onResult = null;
        finish();
    }

    /**
     * Scales a dp value to pixels and truncates; at density 2.75, 48 becomes 132 and 3 becomes 8.
     */
    private static int dp(float density, int value) {
        return (int) (value * density);
    }

    private final void registerBack() {
        // From Android 13, back navigation can arrive through the OnBackInvokedDispatcher, so the
        // same history-first handling is registered there; earlier versions rely on onBackPressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BackCallbacks.register(getOnBackInvokedDispatcher(), () -> {
                if (this.web.canGoBack()) {
                    this.web.goBack();
                } else {
                    finish();
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // WebView history comes first; only with none left does back close the screen, which
        // onDestroy reports as false unless success was already sent.
        if (this.web.canGoBack()) {
            this.web.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        final LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(Color.BLACK);
        toolbar.setPadding(dp(density, 4), 0, dp(density, 16), 0);
        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(Color.WHITE);
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setContentDescription("Cancelar");
        close.setOnClickListener(view -> finish());
        toolbar.addView(close, new LinearLayout.LayoutParams(dp(density, 48), dp(density, 48)));
        TextView title = new TextView(this);
        title.setText("Entrar no YouTube");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18.0f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 lets the title take all the space left beside the 48dp button.
        toolbar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        final ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(false);
        bar.setMax(100);
        bar.setProgressTintList(ColorStateList.valueOf(Color.rgb(255, 0, 51)));
        WebView webView = new WebView(this);
        this.web = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(-1);
        // Strip the WebView markers ("; wv" and "Version/x.y ") from the default user agent.
        String userAgentString = WebSettings.getDefaultUserAgent(webView.getContext());
        userAgentString.getClass();
        String withoutWv = StringsKt.replace(userAgentString, "; wv", "", false);
        // The trailing space is part of the match, so no double space remains; for example
        // "Version/4.0 Chrome/..." becomes "Chrome/...".
        Pattern versionPattern = Pattern.compile("Version/\\d+(\\.\\d+)* ");
        settings.setUserAgentString(versionPattern.matcher(withoutWv).replaceAll(""));
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView, so cookies set by sign-in pages on
        // other domains are kept.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                bar.setProgress(progress);
                // INVISIBLE, not GONE, so the 3dp bar keeps its slot and the page does not
                // jump when loading completes.
                bar.setVisibility(progress >= 100 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String host;
                url.getClass();
                // A URL without a host, such as about:blank, gives null here, and the empty string
                // then fails the check below.
                String parsedHost = Uri.parse(url).getHost();
                if (parsedHost == null) {
                    host = "";
                } else {
                    host = parsedHost;
                }
                if (host.endsWith("youtube.com")) {
                    // flush writes pending cookies to persistent storage before the capture step
                    // runs.
                    CookieManager.getInstance().flush();
                    YoutubeAccount youtubeAccount = YoutubeAccount.INSTANCE;
                    Context applicationContext = YoutubeLoginActivity.this.getApplicationContext();
                    applicationContext.getClass();
                    // On false the screen stays open, and the check repeats on the next finished
                    // youtube.com page.
                    if (youtubeAccount.captureFromWebView$lanvaro_media_release(applicationContext)) {
                        YoutubeLoginActivity.this.finishWith(true);
                    }
                }
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        layout.setFitsSystemWindows(true);
        layout.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(density, 56)));
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(density, 3)));
        // Zero height with weight 1 gives the WebView all the height left under the 56dp toolbar
        // and the 3dp bar.
        layout.addView(this.web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(layout);
        registerBack();
        // Only a fresh start loads the sign-in page; after recreation, the WebView restores the
        // history saved in onSaveInstanceState instead of starting over.
        if (savedInstanceState == null) {
            this.web.loadUrl(
                    "https://accounts.google.com/ServiceLogin?service=youtube&passive=true&continue=https%3A%2F%2Fwww.youtube.com%2Fsignin%3Faction_handle_signin%3Dtrue%26app%3Ddesktop%26next%3D%252F");
        } else {
            this.web.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.getClass();
        super.onSaveInstanceState(state);
        // Stores the WebView's back-forward state in the bundle that onCreate later passes to
        // restoreState.
        this.web.saveState(state);
    }


    @Override
    public void onDestroy() {
        // isFinishing is false when the activity is destroyed for recreation, for example on
        // rotation, so only a real exit reports false.
        if (isFinishing()) {
            finishWith(false);
        }
        this.web.destroy();
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }


        public final Function1<Boolean, Unit> getOnResult() {
            return YoutubeLoginActivity.onResult;
        }

        public final void setOnResult(Function1<Boolean, Unit> value) {
            YoutubeLoginActivity.onResult = value;
        }
    }
}
