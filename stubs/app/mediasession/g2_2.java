package app.mediasession;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3's controller info as the session's stub hands it: the controller and the results sent to it. */
public final class g2_2 {

    public final ControllerInfo a;
    /** Pairs of request sequence and result, in the order they were sent. */
    public final List<Object[]> results = new ArrayList<>();

    public g2_2(ControllerInfo controller) {
        this.a = controller;
    }
}
