package app.render;

/** Stand-in for media3's renderer of an item: its owner. */
public class MediaItemHolder {

    public final Object owner;

    public MediaItemHolder(Object owner) {
        this.owner = owner;
    }
}
