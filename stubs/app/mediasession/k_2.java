package app.mediasession;

import android.os.Binder;

/** Stand-in for media3's in-process binder that carries the whole connection state. */
public class k_2 extends Binder {

    public final l_2 state;

    public k_2(l_2 state) {
        this.state = state;
    }
}
