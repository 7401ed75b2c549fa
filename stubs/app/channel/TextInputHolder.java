package app.channel;

import app.input.TextInputClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the Flutter engine's text input registry: its clients, those pending removal, the
 * configurations by key, and the clients notified, in order.
 */
public class TextInputHolder {

    public final HashSet<TextInputClient> clients = new HashSet<>();
    public final HashSet<TextInputClient> pendingRemoval = new HashSet<>();
    public final HashMap<Object, Object> configs = new HashMap<>();
    public final List<TextInputClient> notified = new ArrayList<>();

    public void notifyClient(TextInputClient client) {
        notified.add(client);
    }
}
