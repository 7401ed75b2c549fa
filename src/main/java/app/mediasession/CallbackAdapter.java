/*
 * Adapts one integer and one payload object to three callback interfaces, and kind chooses how f
 * and b behave. f swaps one of the controller's two lists, rebuilds controller.r, and notifies
 * listeners only if r changed; in every case where Y() is true it then passes the integer to w0. b
 * forwards either a timeline change or a media item transition to a listener. i sends the payload
 * controller's c value and the integer to a remote callback.
 */
package app.mediasession;

import app.mediasession.b0_2;
import app.mediasession.m1_2;
import app.mediasession.s_2;
import app.mediasession.v0_2;
import app.mediasession.z0_2;
import app.mediasession.z_2;

import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Objects;

public final class CallbackAdapter implements v0_2, m1_2, v0.i_2 {
    public final int kind;
    public final int intValue;
    public final Object payload;

    public CallbackAdapter(int intValue, x5.y0_2 payload, int kind) {
        this.kind = kind;
        this.intValue = intValue;
        this.payload = payload;
    }

    @Override
    public final void f(z0_2 controller) {
        int kind = this.kind;
        int intValue = this.intValue;
        switch (kind) {
            case 1:
                x5.h0_2 items = (x5.h0_2) this.payload;
                b0_2 owner = controller.a;
                // The update is applied only while controller.Y() is true; otherwise the call does
                // nothing.
                if (controller.Y()) {
                    x5.y0_2 previous = controller.r;
                    controller.q = x5.h0_2.l(items);
                    // r is rebuilt from the new q with the current p, s and v. Listeners are told
                    // only when the new r differs from the previous one according to
                    // Objects.equals.
                    boolean equals = Objects.equals(controller.r = z0_2.t0(items, controller.p, controller.s, controller.v), previous);
                    // Requires that the call runs on the looper of the owner's handler d.
                    v0.b_2.i(Looper.myLooper() == owner.d.getLooper());
                    z_2 listeners = owner.c;
                    b6.v_2 pendingResult = z_2.u();
                    if (!equals) {
                        listeners.h();
                    }
                    controller.w0(intValue, pendingResult);
                    return;
                }
                return;
            // Mirrors case 1, but replaces p with the list and keeps q.
            default:
                List list = (List) this.payload;
                b0_2 owner2 = controller.a;
                if (controller.Y()) {
                    x5.y0_2 previous2 = controller.r;
                    controller.p = x5.h0_2.l(list);
                    boolean equals2 = Objects.equals(controller.r = z0_2.t0(controller.q, list, controller.s, controller.v), previous2);
                    v0.b_2.i(Looper.myLooper() == owner2.d.getLooper());
                    z_2 listeners2 = owner2.c;
                    b6.v_2 pendingResult2 = z_2.u();
                    if (!equals2) {
                        listeners2.h();
                    }
                    controller.w0(intValue, pendingResult2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void b(Object listener) {
        int kind = this.kind;
        int intValue = this.intValue;
        switch (kind) {
            case 3:
                z0.r0_2 state = (z0.r0_2) this.payload;
                ((s0.s0_2) listener).onTimelineChanged(state.a, intValue);
                return;
            // Any kind other than 3 reports a media item transition, passing intValue as the
            // second argument.
            default:
                s0.e0_2 mediaItem = (s0.e0_2) this.payload;
                ((s0.s0_2) listener).onMediaItemTransition(mediaItem, intValue);
                return;
        }
    }

    @Override
    public final void i(s_2 callback, int index) throws RemoteException {
        z0_2 controller = (z0_2) this.payload;
        // The index is passed through unchanged, together with intValue.
        callback.l(controller.c, index, this.intValue);
    }

    public CallbackAdapter(Object payload, int intValue, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.intValue = intValue;
    }
}
