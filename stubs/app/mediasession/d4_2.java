package app.mediasession;

/** Stand-in for media3's session stub: sends a request's result back to its controller. */
public class d4_2 {

    public static void c0(g2_2 controller, int sequence, v4_2 result) {
        controller.results.add(new Object[] {sequence, result});
    }
}
