package d5;

/** Stand-in for Play services' API client connection whose listener gets the connection result. */
public class v_2 {

    /** Listener of the connection result. */
    public interface Listener {
        void b(b5.a_2 result);
    }

    public final Listener j;

    public v_2(Listener listener) {
        this.j = listener;
    }
}
