/*
 * Runnable that calls one of two static PlaybackService steps on a captured service when it runs:
 * kind 0 runs the sleep step, and any other kind runs the idle stop. It holds no other state, so
 * it can be posted repeatedly.
 */
package app.lanvaro.media;

public final /* synthetic */ class PlaybackServiceRunnable implements Runnable {
    public final /* synthetic */ PlaybackService service;
    public final /* synthetic */ int kind;

    public /* synthetic */ PlaybackServiceRunnable(PlaybackService playbackService, int i) {
        this.kind = i;
        this.service = playbackService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlaybackService.runSleep(this.service);
                break;
            default:
                PlaybackService.runIdleStop(this.service);
                break;
        }
    }
}
