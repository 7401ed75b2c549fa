/*
 * Declares the hooks a media session calls when a controller connects, disconnects, sends
 * commands, presses media buttons, rates items or changes items. The defaults for custom commands
 * and ratings reply with a finished future holding SessionResult(-6). onPlaybackResumption returns
 * a failed future, so an implementation only overrides the hooks it supports. onSetMediaItems by
 * default reuses onAddMediaItems and attaches the start index and position to its result.
 */
package app.mediasession;

import android.content.Intent;
import android.os.Bundle;

import app.async.CompletedFutures;
import app.common.PlaybackState;
import app.common.RatingValue;
import app.futures.BaseFuture;
import app.futures.ResultFuture;
import app.futures.SettableResultFuture;
import app.util.ClockProvider;

import java.util.List;

public interface SessionCallback {
    ResultFuture onAddMediaItems(ControllerKey controller, ControllerInfo session, List mediaItems);

    /**
     * Accepts every controller with the default player and session command sets, passing null for
     * the last two fields.
     */
    default ConnectionResult onConnect(ControllerKey session, ControllerInfo controller) {
        PlaybackState commands = ConnectionResult.DEFAULT_COMMANDS;
        SessionCommandSet layout = ConnectionResult.DEFAULT_SESSION_COMMANDS;
        return new ConnectionResult(layout, commands, null, null);
    }

    default ResultFuture onCustomCommand(ControllerKey session, ControllerInfo controller, CustomCommand customCommand, Bundle args) {
        return CompletedFutures.immediate(new SessionResult(-6));
    }

    void onDisconnected(ControllerKey session, ControllerInfo controller);

    boolean onMediaButtonEvent(ControllerKey mediaSession, ControllerInfo controllerInfo, Intent mediaButtonIntent);

    void onPlayerInteractionFinished(ControllerKey session, ControllerInfo controllerInfo, PlaybackState state);

    void onPostConnect(ControllerKey session, ControllerInfo controller);

    default ResultFuture onSetRating(ControllerKey session, ControllerInfo controller, String mediaId, RatingValue rating) {
        return CompletedFutures.immediate(new SessionResult(-6));
    }

    default ResultFuture onSetRating(ControllerKey session, ControllerInfo controller, RatingValue rating) {
        return CompletedFutures.immediate(new SessionResult(-6));
    }

    default ResultFuture onPlaybackResumption(ControllerKey mediaSession, ControllerInfo controller) {
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
        // The failure is stored in the returned future rather than thrown, so callers only see it
        // when they read the future.
        BaseFuture future = new SettableResultFuture();
        future.setException(unsupportedOperationException);
        return future;
    }

    default ResultFuture onSetMediaItems(ControllerKey session, ControllerInfo controller, List mediaItems, int startIndex, long startPositionMs) {
        // Example: items [a, b] with startIndex 1 and startPositionMs 3000 go to onAddMediaItems,
        // and its result is transformed with SetMediaItemsResult(3000, 1).
        return ClockProvider.transform(onAddMediaItems(session, controller, mediaItems), new SetMediaItemsResult(startPositionMs, startIndex));
    }

    int onPlayerCommandRequest(ControllerKey mediaSession, ControllerInfo controller, int playerCommand);
}
