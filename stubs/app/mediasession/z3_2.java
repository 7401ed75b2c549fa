package app.mediasession;

import android.os.IInterface;

/** Stand-in for media3's callback to a controller through its binder interface (n). */
public class z3_2 implements f2_2 {

    public final IInterface n;

    public z3_2(IInterface controller) {
        this.n = controller;
    }
}
