package z0;

import android.os.Looper;

/**
 * Stand-in for media3's player engine: only its video output and the surface size it reports,
 * used from the thread that made it.
 */
public class s_2 {

    public final Looper looper = Looper.myLooper();
    public Object videoOutput;
    public Object surfaceCallbacks;
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public int surfaceSizeChanges;
    public int repeatMode;
    public int mediaItemIndex;
    public int deviceVolume;
    public int removedIndex = -1;

    /** Checks that the call comes from the player's thread. */
    public void S0() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** Drops the callbacks of a surface holder that was set before. */
    public void B0() {
        surfaceCallbacks = null;
    }

    /** Sets the video output (null clears it). */
    public void L0(Object output) {
        videoOutput = output;
    }

    /** Records the surface size, counting a change when it differs. */
    public void w0(int width, int height) {
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            surfaceSizeChanges++;
        }
    }
}
