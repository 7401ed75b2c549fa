package app.core;

import app.common.StateValue;

/** Stand-in for media3's listener event that reports a session position info. */
public class PlayerEventAction {

    public final StateValue value;

    public PlayerEventAction(StateValue value) {
        this.value = value;
    }
}
