package a3;

import android.media.session.MediaSession;
import android.os.Bundle;

/** Stand-in for media3's connection state that a session sends a controller. */
public final class l_2 {

    public int a;
    public int b;
    public s_2 c;
    public Bundle e = Bundle.EMPTY;
    public Object f;
    public s0.q0_2 g;
    public Bundle h = Bundle.EMPTY;
    public app.mediasession.i4_2 j;
    public x5.h0_2 k;
    public x5.h0_2 l;
    public MediaSession.Token m;
    public x5.h0_2 n;
}
