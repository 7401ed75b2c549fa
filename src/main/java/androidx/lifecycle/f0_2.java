package androidx.lifecycle;

import app.lanvaro.media.DownloadService;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer picked by kind. Kind 1 makes the download service's NotificationManager.
 */
public final /* synthetic */ class f0_2 implements Function0 {
    public final /* synthetic */ Object target;
    public final /* synthetic */ int kind;

    public /* synthetic */ f0_2(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            default:
                return DownloadService.createManager((DownloadService) this.target);
        }
    }
}
