package webview;

import com.google.android.gms.internal.cast.h7_2;

/** Stand-in for the WebView plugin's pigeon API under this name (l7.m_2): its registrar. */
public class WebInstanceManager {

    public final h7_2 api;

    public WebInstanceManager(h7_2 api) {
        this.api = api;
    }
}
