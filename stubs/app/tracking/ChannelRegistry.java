package app.tracking;

import java.util.HashMap;

/** Stand-in for a download tracker's entries by uri. */
public class ChannelRegistry {

    public final HashMap<Object, ChannelSubscription> subscriptions = new HashMap<>();
}
