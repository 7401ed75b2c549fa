package app.mediasession;

/** Stand-in for media3's posted report to a listener (o3.h_2's object) of one event, by kind. */
public class d1_2 implements Runnable {

    /** A listener of released tracks. */
    public interface Listener {
        void onReleased(Object event, int kind);
    }

    public final o3.h_2 listener;
    public final Object event;
    public final int kind;

    public d1_2(o3.h_2 listener, Object event, int kind) {
        this.listener = listener;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Listener) listener.o).onReleased(event, kind);
    }
}
