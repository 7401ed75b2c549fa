package app.audio;

/** Stand-in for media3's posted delivery of one player event to the listeners it was posted for. */
public class DispatchTask implements Runnable {

    public final PlayerHolder listeners;
    public final PlayerEvent event;
    public final int kind;

    public DispatchTask(PlayerHolder listeners, PlayerEvent event, int kind) {
        this.listeners = listeners;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        listeners.delivered.add(event);
    }
}
