/*
 * Two-argument progress callback over two Long values that shares a callback, a byte counter and a
 * long with one of two Downloads handlers.
 */
package app.lanvaro.media;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import runtime.ByteCounter;

public final /* synthetic */ class DownloadLongAction implements Function2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Function1 callback;
    public final /* synthetic */ ByteCounter counter;
    public final /* synthetic */ long value;

    /**
     * Argument order picks the kind: callback first yields kind 1, which reports file progress.
     */
    public /* synthetic */ DownloadLongAction(Function1 callback, ByteCounter counter, long value) {
        this.kind = 1;
        this.callback = callback;
        this.counter = counter;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Both Long arguments are unboxed, so a null one throws NullPointerException.
                return Downloads.onChunkProgress(this.callback, this.counter, this.value, ((Long) obj).longValue(), ((Long) obj2).longValue());
            default:
                return Downloads.onFileProgress(this.callback, this.counter, this.value, ((Long) obj).longValue(), ((Long) obj2).longValue());
        }
    }

    /**
     * Counter first yields kind 0, which reports chunk progress; both constructors set every
     * field, so only kind decides the handler.
     */
    public /* synthetic */ DownloadLongAction(ByteCounter counter, Function1 callback, long value) {
        this.kind = 0;
        this.counter = counter;
        this.callback = callback;
        this.value = value;
    }
}
