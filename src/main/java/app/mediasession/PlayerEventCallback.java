/*
 * Wraps one player notification so it can be delivered to listeners later. invoke casts each
 * listener to PlayerListener and picks a callback by event code. It reads the player's fields when
 * invoked, not when the event was built, so listeners see the player's state at delivery time.
 */
package app.mediasession;

import player.PlayerListener;
import util.ListenerEvent;

public final class PlayerEventCallback implements ListenerEvent {

  /** Selects which listener callback is invoked. */
  public final int event;

  /** Source of the reported state. */
  public final PlayerImpl player;

  /** Value passed along with the event. */
  public final Integer argument;

  public PlayerEventCallback(PlayerImpl player, Integer argument, int event) {
    this.event = event;
    this.player = player;
    this.argument = argument;
  }

  @Override
  public final void invoke(Object listener) {
      int event = this.event;
      PlayerListener playerListener = (PlayerListener) listener;
      // Code 0 reports the timeline, code 1 a position discontinuity, and any other value
      // play-when-ready; the argument goes along with each.
      switch (event) {
          case 0:
              playerListener.onTimelineChanged(this.player.timeline, this.argument);
              return;
          case 1:
              {
                  PlayerImpl current = this.player;
                  // Only this case unboxes argument, so a null argument throws
                  // NullPointerException here.
                  playerListener.onPositionDiscontinuity(current.oldPosition, current.newPosition, this.argument.intValue());
                  return;
              }
          default:
              playerListener.onPlayWhenReadyChanged(this.player.playWhenReady, this.argument);
              return;
      }
  }
}
