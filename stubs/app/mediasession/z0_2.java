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
    public Object v;
    public final List<Object[]> sentResults = new ArrayList<>();

    public z0_2(b0_2 owner) {
        this.a = owner;
    }

    public boolean Y() {
        return connected;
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
