package webview;

import com.dornenia.app.CustomWebViewService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** Builds the browsers' events (browser id, event name, parameters) and sends them as JSON text. */
public final class WebEvents {
    private WebEvents() {
    }

    public static void send(CustomWebViewService channel, WebBrowser owner, String event, Map<String, Object> params) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("browserId", owner.id);
        message.put("event", event);
        message.putAll(params);
        CustomWebViewService.dispatchMessage(channel, new JSONObject(message).toString());
    }

    /** The parameters from alternating names and values. */
    public static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }
}
