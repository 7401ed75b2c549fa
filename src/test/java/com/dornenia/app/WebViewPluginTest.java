/*
 * Drives WebViewPlugin through DartSide, which plays the Flutter side: it makes method calls on
 * CHANNEL and collects the events sent on CHANNEL + "/events". The test creates a browser, looks
 * up its WebBrowser in the static WebViewPlugin.browsers map by the returned id, and then calls
 * the WebChromeClient callbacks directly. It then checks which callbacks reach Dart as JSON events
 * and how each pending JsResult or permission request is answered.
 */
package com.dornenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webview.WebBrowser;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    private static final String CHANNEL = "app.lanvaro/webview";

    @Test
    public void browserSendsItsEventsAndTheDartSideAnswersItsDialogs() throws Exception {
        DartSide dart = new DartSide();
        List<Object> events = dart.listen(CHANNEL + "/events");
        // The integer returned by create is the key into WebViewPlugin.browsers, the id in every
        // later call, and the browserId in each event.
        int id = (Integer) dart.call(CHANNEL, "create", null, 5000).value;
        dart.call(CHANNEL, "loadUrl", Map.of("id", id, "url", "https://www.youtube.com/"), 5000);
        WebBrowser browser = WebViewPlugin.browsers.get(id);
        assertEquals("https://www.youtube.com/", shadowOf(browser.webView).getLastLoadedUrl());

        WebChromeClient client = shadowOf(browser.webView).getWebChromeClient();
        client.onReceivedTitle(browser.webView, "Home");
        // The client opens no new window and returns false, but it still reports a
        // newWindowRequested event.
        assertFalse(client.onCreateWindow(browser.webView, false, true, null));
        List<Boolean> answers = new ArrayList<>();
        // Each JsResult records its getResult() in answers. answerDialog with confirm=true then
        // confirms this pending alert, adding true, and the call itself returns true.
        client.onJsAlert(browser.webView, "", "Hello", new JsResult(r -> answers.add(r.getResult())));
        assertEquals(true, dart.call(CHANNEL, "answerDialog", Map.of("id", id, "confirm", true), 5000).value);
        JsResult leave = new JsResult(r -> answers.add(r.getResult()));
        // No Dart answer follows for the beforeunload dialog, yet answers gains a second true and
        // leave is not cancelled, so the client confirms it on its own.
        client.onJsBeforeUnload(browser.webView, "", "Leave?", leave);
        boolean[] denied = {false};
        // The request is expected to be denied outright.
        client.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.EMPTY; }
            @Override public String[] getResources() { return new String[0]; }
            @Override public void grant(String[] resources) { }
            @Override public void deny() { denied[0] = true; }
        });

        assertEquals(List.of(true, true), answers);
        assertFalse(shadowOf(leave).wasCancelled());
        assertTrue(denied[0]);
        // There are exactly three events: title, new window and the alert. The beforeunload dialog
        // and the permission request send none.
        assertEquals(3, events.size());
        JSONObject title = new JSONObject((String) events.get(0));
        assertEquals("titleChanged", title.getString("event"));
        assertEquals("Home", title.getString("title"));
        assertEquals(id, title.getInt("browserId"));
        assertEquals("newWindowRequested", new JSONObject((String) events.get(1)).getString("event"));
        JSONObject dialog = new JSONObject((String) events.get(2));
        assertEquals("dialog", dialog.getString("event"));
        assertEquals("Hello", dialog.getString("message"));

        // dispose is expected to remove the browser from the static map.
        dart.call(CHANNEL, "dispose", Map.of("id", id), 5000);
        assertFalse(WebViewPlugin.browsers.containsKey(id));
    }
}
