/*
 * A mutable record of one queue's source info and playback state, with its owner and session
 * handle. It starts with an empty deque of pending operations, a pending state of
 * PlaybackState.EMPTY, and prepared false.
 */
package app.mediasession;

import java.util.ArrayDeque;
import player.PlaybackState;

public final class QueueState {
    public final Object owner;
    public final SessionHandle handle;
    public SourceInfo sourceInfo;
    public PlaybackState playbackState;
    public final ArrayDeque pendingOps;
    public PlaybackState pendingState;
    public boolean prepared;

    public QueueState(Object owner, SessionHandle handle, SourceInfo sourceInfo, PlaybackState playbackState) {
        this.owner = owner;
        this.handle = handle;
        this.sourceInfo = sourceInfo;
        this.playbackState = playbackState;
        pendingOps = new ArrayDeque();
        pendingState = PlaybackState.EMPTY;
    }
}
