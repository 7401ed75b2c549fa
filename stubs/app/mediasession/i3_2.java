package app.mediasession;

/** Stand-in for media3's session implementation: its controller lookup (x). */
public class i3_2 {

    /** The lookup: what a controller is known by. */
    public interface Lookup {
        Object k(ControllerInfo controller);
    }

    public final Lookup x;

    public i3_2(Lookup lookup) {
        this.x = lookup;
    }
}
