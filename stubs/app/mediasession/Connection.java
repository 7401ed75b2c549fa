package app.mediasession;

import app.async.CompletedFutures;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for media3's session implementation: keeps the items a controller sets, its callback
 * and key, the dispatcher of controller commands, and which controllers it tracks.
 */
public class Connection {

    /** The package of the system UI, whose controller gets no disconnect callback. */
    public static final String SYSTEM_UI_PACKAGE = "com.android.systemui";

    public List items;
    public int startIndex;
    public long startPositionMs;
    public SessionCallback listener;
    public ControllerKey key = new ControllerKey();
    public Dispatcher dispatcher = new Dispatcher();
    public boolean pendingRemoval;
    public boolean released;
    public final Set<ControllerInfo> trackedControllers = new HashSet<>();

    public Object setItems(ControllerInfo controller, List items, int startIndex, long startPositionMs) {
        this.items = items;
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
        return CompletedFutures.immediate(new SetMediaItemsResult(items, startIndex, startPositionMs));
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isTrackedController(ControllerInfo controller) {
        return trackedControllers.contains(controller);
    }

    public static boolean isIgnoredController(ControllerInfo controller) {
        return SYSTEM_UI_PACKAGE.equals(controller.a.a.a);
    }
}
