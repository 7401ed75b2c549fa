package app.player;

import app.common.StateValue;
import app.core.AnalyticsDispatcher;
import app.core.PlayerEventAction;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3's player: its analytics, last reported position info and listener events. */
public class PlayerSession {

    /** The listeners: the events sent to them, by id. */
    public static final class Listeners {
        public final List<Object[]> sent = new ArrayList<>();

        public void sendEvent(int eventId, PlayerEventAction event) {
            sent.add(new Object[] {eventId, event});
        }
    }

    public final AnalyticsDispatcher analytics = new AnalyticsDispatcher();
    public final Listeners listeners = new Listeners();
    public StateValue lastValue;
}
