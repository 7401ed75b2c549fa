/*
 * Runnable that acts on one captured ExoPlayer when it runs: kind 0 asks PlayerListener to prepare
 * and play it, and any other kind asks it to restart playback. This lets those steps be posted to
 * a handler or executor.
 */
package app.lanvaro.media;

import androidx.media3.exoplayer.ExoPlayer;

public final /* synthetic */ class PlayerRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ExoPlayer player;

    public /* synthetic */ PlayerRunnable(ExoPlayer exoPlayer, int i) {
        this.kind = i;
        this.player = exoPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerListener.prepareAndPlay(this.player);
                break;
            default:
                PlayerListener.restartPlayback(this.player);
                break;
        }
    }
}
