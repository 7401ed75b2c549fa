package app.mediasession;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for media3's session implementation (the same as Connection): its callback, session, player and state. */
public class p2_2 extends Connection {

    public SessionCallback e;
    public ControllerKey k;
    public m4_2 t;
    public boolean released;
    /** The custom layout last set for each controller. */
    public final Map<ControllerInfo, x5.h0_2> layouts = new HashMap<>();

    /** Whether the session was released. */
    public boolean h() {
        return released;
    }

    /** Sets the custom layout of one controller. */
    public Object j(g2_2 controller, x5.h0_2 layout) {
        layouts.put(controller.a, layout);
        b6.v_2 result = new b6.v_2();
        result.k(new v4_2(0));
        return result;
    }

    /** The controller info the callback is given. */
    public ControllerInfo r(g2_2 controller) {
        return controller.a;
    }
}
