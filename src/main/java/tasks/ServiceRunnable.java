package tasks;

import app.lanvaro.media.DownloadService;

/**
 * Runnable the download service hands to its worker. Kind 6 (the only one the app passes) runs the
 * queue drain on the held service.
 */
public final /* synthetic */ class ServiceRunnable implements Runnable {
    public final /* synthetic */ Object target;
    public final /* synthetic */ int kind;

    public /* synthetic */ ServiceRunnable(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DownloadService.startDrain((DownloadService) this.target);
    }
}
