/*
 * Keeps background browsers in a static map by id, so the map is shared by every plugin instance
 * in the process. "create" gives each new browser the next id from a counter that starts at 1. The
 * other calls look the browser up by their "id" argument first. loadUrl and answerDialog reply
 * no_browser for a missing or unknown id, while dispose ignores it. Detaching clears both channel
 * handlers and disposes every browser still in the map.
 */
package com.dornenia.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import webview.WebBrowser;

/**
 * Background browsers for the Dart side. Its channel creates a browser (the reply is its id), loads
 * a url in it, answers the JS dialog it handed over and disposes it; its event channel carries the
 * browsers' events.
 */
public final class WebViewPlugin implements FlutterPlugin {
    // The browsers by id, for the process (Companion.dispatch finds them here).
    static final Map<Integer, WebBrowser> browsers = new HashMap<>();
    /**
     * Ids are not reused within the process, so a disposed browser's id is never given to a new
     * one.
     */
    private static int nextId = 1;

    /**
     * A single event service is shared by all browsers this plugin creates, so all their events go
     * out on one stream.
     */
    private final CustomWebViewService events = new CustomWebViewService();
    private MethodChannel channel;
    private EventChannel eventChannel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "app.lanvaro/webview");
        channel.setMethodCallHandler(this::onMethodCall);
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "app.lanvaro/webview/events");
        eventChannel.setStreamHandler(events);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The lookup is done before the switch so that loadUrl and answerDialog share it; create
        // ignores it.
        Integer id = call.argument("id");
        WebBrowser browser = id == null ? null : browsers.get(id);
        switch (call.method) {
            case "create": {
                WebBrowser created = new WebBrowser(context, events, nextId++);
                browsers.put(created.id, created);
                result.success(created.id);
                return;
            }
            case "loadUrl":
                // The break falls through to the no_browser error after the switch.
                if (browser == null) break;
                browser.webView.loadUrl(call.argument("url"));
                result.success(null);
                return;
            case "answerDialog":
                if (browser == null) break;
                Boolean confirm = call.argument("confirm");
                // A missing "confirm" argument counts as false; the reply is whatever answerDialog
                // returns.
                result.success(browser.answerDialog(Boolean.TRUE.equals(confirm), call.argument("text")));
                return;
            case "dispose":
                // A missing id becomes 0, which the counter never gives out, so nothing is
                // disposed.
                Companion.dispatch(id == null ? 0 : id);
                result.success(null);
                return;
            default:
                result.notImplemented();
                return;
        }
        // Reached only through the breaks in loadUrl and answerDialog.
        result.error("no_browser", "No browser " + id, null);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        // The keys are copied first because dispatch removes entries from the map during the loop.
        for (Integer id : browsers.keySet().toArray(new Integer[0])) Companion.dispatch(id);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Disposes the browser with this id, if there is one. */
        public static void dispatch(int id) {
            // The entry is removed before dispose, so a second dispose of the same id finds
            // nothing.
            WebBrowser browser = browsers.remove(id);
            if (browser != null) browser.dispose();
        }
    }
}
