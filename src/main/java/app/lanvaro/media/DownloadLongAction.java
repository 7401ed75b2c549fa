package app.lanvaro.media;

import callbacks.JsonVisitor;
import callbacks.OneArgCallback;

import refs.ByteCounter;

/**
 * Kind is never passed in; constructor argument order picks it. (callback, counter, value) means
 * file progress, and (counter, callback, value) means chunk progress.
 */
public final /* synthetic */ class DownloadLongAction implements JsonVisitor {
    public final /* synthetic */ int kind;
    public final /* synthetic */ OneArgCallback callback;
    public final /* synthetic */ ByteCounter counter;
    public final /* synthetic */ long value;

    public /* synthetic */ DownloadLongAction(OneArgCallback callback, ByteCounter counter, long value) {
        this.kind = 1;
        this.callback = callback;
        this.counter = counter;
        this.value = value;
    }

    @Override // callbacks.JsonVisitor
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Both arguments are unboxed, so a null Long throws NullPointerException.
                return Downloads.onChunkProgress(this.callback, this.counter, this.value, ((Long) obj).longValue(), ((Long) obj2).longValue());
            default:
                return Downloads.onFileProgress(this.callback, this.counter, this.value, ((Long) obj).longValue(), ((Long) obj2).longValue());
        }
    }

    public /* synthetic */ DownloadLongAction(ByteCounter counter, OneArgCallback callback, long value) {
        this.kind = 0;
        this.counter = counter;
        this.callback = callback;
        this.value = value;
    }
}
