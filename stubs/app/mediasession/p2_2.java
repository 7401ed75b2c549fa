package app.mediasession;

import android.os.Bundle;

/**
 * Stand-in for media3's session implementation as a connecting controller meets it: released (h),
 * the answer to a controller (k), the player (t), the legacy stub (h) holding the compat session,
 * the session's activity (u), layout (B), button preferences (C), command buttons (r), token (j),
 * extras (D), callback (e) and key (k); the custom layout it sets for a controller (j) and the
 * controller info its callback is given (r). The same as Connection.
 */
public class p2_2 extends Connection {

    /** The legacy stub: its compat session holder. */
    public static final class Legacy {
        public final Holder l = new Holder();
    }

    /** A holder of one object. */
    public static final class Holder {
        public Object o = new b3.h0_2();
    }

    /** The session token: its extras. */
    public static final class Token {
        public final android.content.Intent a = new android.content.Intent();
    }

    public boolean released;
    public e2_2 accepted = new e2_2(new SessionCommandSet(), new app.common.PlaybackState(), null, null);
    public final Legacy h = new Legacy();
    public m4_2 t = new m4_2();
    public Object u;
    public x5.h0_2 B = new x5.h0_2(new java.util.ArrayList<>());
    public x5.h0_2 C = new x5.h0_2(new java.util.ArrayList<>());
    public Object r;
    public final Token j = new Token();
    public Bundle D = Bundle.EMPTY;
    public boolean A;
    public SessionCallback e;
    public final ControllerKey k = new ControllerKey();

    /** The custom layout last set for each controller. */
    public final java.util.Map<ControllerInfo, x5.h0_2> layouts = new java.util.HashMap<>();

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

    public boolean h() {
        return released;
    }

    /** The answer to a connecting controller. */
    public e2_2 k(ControllerInfo controller) {
        return accepted;
    }

    /** Whether the controller is this app's own media notification controller. */
    public static boolean i(ControllerInfo controller) {
        return controller.e != null && controller.e.getBoolean("notification_controller");
    }
}
