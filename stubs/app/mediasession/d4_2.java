package app.mediasession;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for media3's session stub: connected controllers (e_2), those connecting (f); sends results back (c0). */
public class d4_2 {

    public final i_2 e_2 = new i_2(null, null, null, null, 0);
    public final Set<ControllerInfo> f = new HashSet<>();

    /** Sends a request's result back to its controller. */
    public static void c0(g2_2 controller, int sequence, v4_2 result) {
        controller.results.add(new Object[] {sequence, result});
    }

    /** The player info sent to a controller, made from the player's state. */
    public i4_2 v(Object state) {
        return new i4_2(state);
    }
}
