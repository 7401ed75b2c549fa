/*
 * Executor that sends every submitted Runnable to Playback.runOnMainThread rather than running it
 * itself.
 */
package app.lanvaro.media;

import java.util.concurrent.Executor;

public final /* synthetic */ class PlaybackExecutor implements Executor {
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        Playback.runOnMainThread(runnable);
    }
}
