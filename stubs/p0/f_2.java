package p0;

import android.os.IBinder;
import android.os.Messenger;

import java.util.HashMap;

/** Stand-in for androidx.media's service task for one client's messenger (d.o) and its service (g). */
public class f_2 {

    /** The service: its clients keyed by binder. */
    public static final class Service {
        public final HashMap<IBinder, Object> q = new HashMap<>();
    }

    /** The client's callbacks: its messenger. */
    public static final class Callbacks {
        public final Messenger o;

        public Callbacks(Messenger messenger) {
            this.o = messenger;
        }
    }

    public final Service g;
    public final Callbacks d;

    public f_2(Service service, Callbacks callbacks) {
        this.g = service;
        this.d = callbacks;
    }
}
