package app.mediasession;

import app.async.CompletedFutures;

import java.util.List;

/** Stand-in for media3's session implementation: keeps the items a controller sets. */
public class Connection {

    public List items;
    public int startIndex;
    public long startPositionMs;

    public Object setItems(ControllerInfo controller, List items, int startIndex, long startPositionMs) {
        this.items = items;
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
        return CompletedFutures.immediate(new SetMediaItemsResult(items, startIndex, startPositionMs));
    }
}
