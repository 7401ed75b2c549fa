package app.lanvaro.media;

import callbacks.JsonVisitor;
import callbacks.OneArgCallback;

/**
 * Kind 0 reports transfer progress and any other kind size progress. Both Long arguments are
 * unboxed, so null throws NullPointerException.
 */
public final /* synthetic */ class DownloadRangeAction implements JsonVisitor {
    public final /* synthetic */ int kind;
    public final /* synthetic */ OneArgCallback callback;

    public /* synthetic */ DownloadRangeAction(OneArgCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // callbacks.JsonVisitor
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Downloads.onTransferProgress(this.callback, ((Long) obj).longValue(), ((Long) obj2).longValue());
            default:
                return Downloads.onSizeProgress(this.callback, ((Long) obj).longValue(), ((Long) obj2).longValue());
        }
    }
}
