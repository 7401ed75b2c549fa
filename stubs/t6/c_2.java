package t6;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Flutter engine. There is no Dart VM: the engine holds a messenger that routes
 * channel messages by name to whoever plays the Dart side (d7.f_2), the plugin registry, the
 * navigation channel and a Dart executor that only records the entrypoint it was asked to run.
 */
public final class c_2 {
    public final DartExecutor b;
    public final f3.a_2 c;
    public final Navigation h;
    public final d7.f_2 messenger = new d7.f_2();

    public c_2(Context context) {
        b = new DartExecutor();
        c = new f3.a_2(new z6.a_2(context.getApplicationContext(), this, messenger));
        h = new Navigation(new d7.r_2(messenger, "flutter/navigation"));
    }

    /** Detaches every plugin; the engine is not used after. */
    public void destroy() {
        c.removeAll();
    }

    /** The navigation channel. */
    public static final class Navigation {
        public final d7.r_2 a;

        Navigation(d7.r_2 channel) {
            this.a = channel;
        }
    }

    /** The Dart executor: it records the entrypoint it runs. */
    public static final class DartExecutor {
        public u6.a_2 entrypoint;
        public List<String> arguments;

        public void a(u6.a_2 entrypoint, List<String> arguments) {
            if (this.entrypoint != null) return;
            this.entrypoint = entrypoint;
            this.arguments = arguments;
        }
    }
}
