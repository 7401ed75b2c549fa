package app.mediasession;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3's listener set: queued events, flushed to every listener. */
public final class z_2 {

    public final List<Object> listeners = new ArrayList<>();
    public final ArrayDeque<v0.i_2> queued = new ArrayDeque<>();

    /** A future for the result that the listeners send back (the name some callers use). */
    public static b6.v_2 a() {
        return u();
    }

    /** A future for the result that the listeners send back. */
    public static b6.v_2 u() {
        return new b6.v_2();
    }

    /** Flushes the queued events to every listener, in order. */
    public void h() {
        while (!queued.isEmpty()) {
            v0.i_2 event = queued.poll();
            for (Object listener : new ArrayList<>(listeners)) {
                event.b(listener);
            }
        }
    }
}
