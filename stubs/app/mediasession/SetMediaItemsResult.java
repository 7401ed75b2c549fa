package app.mediasession;

import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for media3's media items with the index and position to start from. Made with the
 * index and position alone, it is the function that attaches them to a list of items.
 */
public class SetMediaItemsResult implements Function<Object, Object> {

    public final List mediaItems;
    public final int startIndex;
    public final long startPositionMs;

    public SetMediaItemsResult(long startPositionMs, int startIndex) {
        this(null, startIndex, startPositionMs);
    }

    public SetMediaItemsResult(List mediaItems, int startIndex, long startPositionMs) {
        this.mediaItems = mediaItems;
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
    }

    @Override
    public Object apply(Object mediaItems) {
        return new SetMediaItemsResult((List) mediaItems, startIndex, startPositionMs);
    }
}
