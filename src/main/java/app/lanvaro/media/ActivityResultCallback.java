/*
 * One-argument callback that routes an asynchronous result to a handler chosen by kind, using two
 * values captured at construction. Kinds 0 to 2 pass the captured pair and the result to static
 * helpers that bind a player view, answer a method channel with provider results, or notify on the
 * main thread. Any other kind answers a JavaScript prompt from a wrapped string result and returns
 * null.
 */
package app.lanvaro.media;

import android.webkit.JsPromptResult;

import androidx.media3.session.MediaController;
import androidx.media3.ui.PlayerView;

import com.google.android.gms.internal.cast.h7_2;
import com.dornenia.app.NetworkOutputsPlugin;
import com.dornenia.app.LanvaroCatalogPlugin;

import com.google.android.gms.cast.framework.ProviderResult;

import java.util.Objects;

import bridge.PromptState;
import bridge.ResultWrapper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function1;

public final class ActivityResultCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                return VideoActivity.onBindPlayer((VideoActivity) this.first, (PlayerView) this.second, (MediaController) result);
            case 1:
                return NetworkOutputsPlugin.onProviderResult((NetworkOutputsPlugin) this.first, (MethodChannel.Result) this.second, (ProviderResult) result);
            case 2:
                return LanvaroCatalogPlugin.notifyOnMain((LanvaroCatalogPlugin) this.first, (MethodChannel.Result) this.second, (Boolean) result);
            default:
                PromptState promptState = (PromptState) this.first;
                JsPromptResult jsPromptResult = (JsPromptResult) this.second;
                ResultWrapper resultWrapper = (ResultWrapper) result;
                // A failed wrapper must carry an error, because requireNonNull throws
                // NullPointerException when it does not, before the error reaches h7_2.l.
                if (resultWrapper.failed) {
                    h7_2 webViewFlutterApi = promptState.channel.api;
                    Throwable th = resultWrapper.error;
                    Objects.requireNonNull(th);
                    // getClass only forces a NullPointerException if the channel's api is null.
                    webViewFlutterApi.getClass();
                    h7_2.l(th);
                } else {
                    String str = (String) resultWrapper.value;
                    // A null value cancels the prompt instead of confirming it, so confirm is
                    // never called with null.
                    if (str != null) {
                        jsPromptResult.confirm(str);
                    } else {
                        jsPromptResult.cancel();
                    }
                }
                return null;
        }
    }

    public /* synthetic */ ActivityResultCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    public final /* synthetic */ Object first;
    public final /* synthetic */ Object second;
    public final /* synthetic */ int kind;
}
