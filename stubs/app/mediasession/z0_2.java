package app.mediasession;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's controller implementation: its owner, connection, custom layout (q) and
 * button preferences (p), the buttons resolved from them (r), and the results it sends back.
 */
public class z0_2 {

    public final b0_2 a;
    public Object c;
    public boolean connected = true;
    public x5.h0_2 q = new x5.h0_2(new ArrayList<>());
    public x5.h0_2 p = new x5.h0_2(new ArrayList<>());
    public x5.y0_2 r = new x5.h0_2(new ArrayList<>());
    public Bundle s = Bundle.EMPTY;
    public s0.q0_2 v;
    /** The connection (its binder; null until a connection result is applied). */
    public a3.s_2 A;
    public Object t;
    public s0.q0_2 u;
    public i4_2 o = new i4_2(new u4_2(0L));
    /** Commands sent and not yet answered. */
    public final List<Object> k = new ArrayList<>();
    public android.media.session.MediaController B;
    public android.content.Context d;
    public android.os.IBinder.DeathRecipient g = () -> { };
    /** The session's token (e) and the connected session's token (l). */
    public x4_2 e;
    public x4_2 l;
    public final List<Object[]> sentResults = new ArrayList<>();

    public z0_2(b0_2 owner) {
        this.a = owner;
    }

    public boolean Y() {
        return connected;
    }

    /** The player commands available: the player's own (the session allows all of them here). */
    public static s0.q0_2 h0(Object sessionCommands, s0.q0_2 playerCommands) {
        return playerCommands;
    }

    /** The buttons shown: the preferences when there are any, else the custom layout. */
    public static x5.y0_2 t0(List customLayout, List preferences, Bundle extras, Object commands) {
        return x5.h0_2.l(preferences.isEmpty() ? customLayout : preferences);
    }

    /** Sends the result for the session's request sequence back. */
    public void w0(int sequence, b6.v_2 result) {
        sentResults.add(new Object[] {sequence, result});
    }
}
