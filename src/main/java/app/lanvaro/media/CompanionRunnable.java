/*
 * Runnable that hands its stored int to one of two companion actions when it runs. Kind 0 applies
 * the value as a PlaybackService sleep timer, and any other kind dispatches it through
 * WebViewPlugin. The constructor takes the value before the kind.
 */
package app.lanvaro.media;

import com.dornenia.app.WebViewPlugin;

public final /* synthetic */ class CompanionRunnable implements Runnable {
    public final /* synthetic */ int kind;

    public final /* synthetic */ int value;

    public /* synthetic */ CompanionRunnable(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((PlaybackService.Companion) null).applySleepTimer(this.value);
                break;
            default:
                ((WebViewPlugin.Companion) null).dispatch(this.value);
                break;
        }
    }
}
