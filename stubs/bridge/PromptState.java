package bridge;

import com.google.android.gms.internal.cast.h7_2;

/**
 * Stand-in for the WebView plugin's Chrome client proxy as the reply to a JavaScript prompt reaches
 * it: the pigeon channel it answers through, whose api is the registrar.
 */
public final class PromptState {

    /** Stand-in for the pigeon channel of the proxy: its registrar. */
    public static final class Channel {
        public final h7_2 api;

        public Channel(h7_2 api) {
            this.api = api;
        }
    }

    public final Channel channel;

    public PromptState(Channel channel) {
        this.channel = channel;
    }
}
