package app.webview;

import com.google.android.gms.internal.cast.h7_2;

/** Stand-in for the WebView plugin's pigeon API under this name (l7.m_2): its registrar. */
public class WebInstanceManager extends webview.WebInstanceManager {

    public WebInstanceManager(h7_2 api) {
        super(api);
    }
}
