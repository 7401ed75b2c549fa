/*
 * Runnable whose only action is YoutubeAccount.clearWebCookies, so that step can be posted
 * elsewhere.
 */
package app.lanvaro.media;

public final /* synthetic */ class YoutubeAccountRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        YoutubeAccount.clearWebCookies();
    }
}
