package app.renderers;

import android.os.Looper;

import app.common.FormatValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's DRM session manager as a renderer holder meets it: how many users it has,
 * its playback looper, the holders that acquired a session, and acquire.
 */
public class RendererRegistry {

    public int rendererCount;
    public Looper looper;
    public final List<RendererHolder> holders = new ArrayList<>();

    /** A session for the format on the looper: here the format itself. */
    public Object acquire(Looper looper, int trackType, FormatValue format, boolean forPreload) {
        return format;
    }
}
