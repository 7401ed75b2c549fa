package com.dornenia.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import d7.j_2;
import d7.o_2;
import d7.q_2;
import d7.r_2;

import webview.WebBrowser;

/**
 * Background browsers for the Dart side. Its channel creates a browser (the reply is its id), loads
 * a url in it, answers the JS dialog it handed over and disposes it; its event channel carries the
 * browsers' events.
 */
public final class WebViewPlugin implements z6.b_2 {
    // The browsers by id, for the process (Companion.dispatch finds them here).
    static final Map<Integer, WebBrowser> browsers = new HashMap<>();
    private static int nextId = 1;

    private final CustomWebViewService events = new CustomWebViewService();
    private r_2 channel;
    private j_2 eventChannel;
    private Context context;

    @Override
    public void onAttachedToEngine(z6.a_2 binding) {
        context = binding.a;
        channel = new r_2(binding.c, "app.lanvaro/webview");
        channel.b(this::onMethodCall);
        eventChannel = new j_2(binding.c, "app.lanvaro/webview/events");
        eventChannel.a(events);
    }

    private void onMethodCall(o_2 call, q_2 result) {
        Integer id = call.a("id");
        WebBrowser browser = id == null ? null : browsers.get(id);
        switch (call.a) {
            case "create": {
                WebBrowser created = new WebBrowser(context, events, nextId++);
                browsers.put(created.id, created);
                result.b(created.id);
                return;
            }
            case "loadUrl":
                if (browser == null) break;
                browser.webView.loadUrl(call.a("url"));
                result.b(null);
                return;
            case "answerDialog":
                if (browser == null) break;
                Boolean confirm = call.a("confirm");
                result.b(browser.answerDialog(Boolean.TRUE.equals(confirm), call.a("text")));
                return;
            case "dispose":
                Companion.dispatch(id == null ? 0 : id);
                result.b(null);
                return;
            default:
                result.c();
                return;
        }
        result.d("no_browser", "No browser " + id, null);
    }

    @Override
    public void onDetachedFromEngine(z6.a_2 binding) {
        channel.b(null);
        eventChannel.a(null);
        for (Integer id : browsers.keySet().toArray(new Integer[0])) Companion.dispatch(id);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Disposes the browser with this id, if there is one. */
        public static void dispatch(int id) {
            WebBrowser browser = browsers.remove(id);
            if (browser != null) browser.dispose();
        }
    }
}
