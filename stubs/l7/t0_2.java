package l7;

/** Stand-in for the WebView plugin's WebViewClient: its pigeon API. */
public class t0_2 {

    public final m_2 a;

    public t0_2(m_2 api) {
        this.a = api;
    }
}
