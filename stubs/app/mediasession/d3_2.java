package app.mediasession;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3's legacy session holder: its compat session (l), whose queue z0 sets. */
public class d3_2 {

    /** The compat session: its queue. */
    public static final class Compat {
        public List queue = new ArrayList();
    }

    public final Compat l = new Compat();

    public static void z0(Compat session, List queue) {
        session.queue = queue;
    }
}
