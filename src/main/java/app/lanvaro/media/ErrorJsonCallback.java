/*
 * One-argument callback that writes a captured Throwable and flag into the JSONObject it is given
 * through Downloads.putErrorInfo, which takes the flag before the error.
 */
package app.lanvaro.media;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class ErrorJsonCallback implements Function1 {
    public final /* synthetic */ Throwable error;
    public final /* synthetic */ boolean flag;

    public /* synthetic */ ErrorJsonCallback(Throwable error, boolean flag) {
        this.flag = flag;
        this.error = error;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Throwable error = this.error;
        return Downloads.putErrorInfo(this.flag, error, (JSONObject) obj);
    }
}
