package app.mediasession;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3's player wrapper a session plays through: its listeners, state and info. */
public class MediaItemSource {

    public final List<SessionListener> listeners = new ArrayList<>();
    public Object state = new Object();
    public Object info = new Object();

    public void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    public Object currentState() {
        return state;
    }

    public Object currentInfo() {
        return info;
    }
}
