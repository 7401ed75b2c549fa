/*
 * Two-argument callback that unboxes a pair of Long values and forwards them with its stored
 * callback to a Downloads handler: kind 0 for transfer progress, any other kind for size progress.
 * A null argument throws NullPointerException on unboxing.
 */
package app.lanvaro.media;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final /* synthetic */ class DownloadRangeAction implements Function2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Function1 callback;

    public /* synthetic */ DownloadRangeAction(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Downloads.onTransferProgress(this.callback, ((Long) obj).longValue(), ((Long) obj2).longValue());
            default:
                return Downloads.onSizeProgress(this.callback, ((Long) obj).longValue(), ((Long) obj2).longValue());
        }
    }
}
