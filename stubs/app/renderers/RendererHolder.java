package app.renderers;

/** Stand-in for media3's preacquired DRM session reference: its manager, track type, session and state. */
public class RendererHolder {

    public final RendererRegistry registry;
    public final int trackType;
    public Object renderer;
    public boolean released;

    public RendererHolder(RendererRegistry registry, int trackType) {
        this.registry = registry;
        this.trackType = trackType;
    }
}
