package app.mediasession;

import java.util.List;

/** Stand-in for media3's task that sets a controller's items on the player. */
public interface b4_2 {
    void b(m4_2 player, ControllerInfo controller, List items);
}
