package app.audio;

/** Stand-in for media3's renderer owner: the event dispatch of its player. */
public class RendererOwner {

    public final PlayerHolder eventDispatcher;

    public RendererOwner(PlayerHolder eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
