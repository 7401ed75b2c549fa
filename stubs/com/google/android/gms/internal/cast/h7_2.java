package com.google.android.gms.internal.cast;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in for the WebView plugin's pigeon registrar (the obfuscated name is shared with the Cast
 * runtime): its messenger (n, a BinaryMessenger), its instance manager (o), its codec (j()) and its log of
 * failures (l).
 */
public class h7_2 {

    /** The codec: values pass as they are. */
    public interface Codec extends MessageCodec {
    }

    public final Object n;
    public final Object o;
    private final Codec codec = new Codec() {
    };

    public h7_2(BinaryMessenger messenger, l7.c_2 instances) {
        this.n = messenger;
        this.o = instances;
    }

    public Codec j() {
        return codec;
    }

    /** Logs a failure that a reply carried back. */
    public static void l(Throwable error) {
        android.util.Log.e("PigeonProxyApiRegistrar", error.getClass().getSimpleName() + ", Message: " + error.getMessage(), error);
    }
}
