package a3;

/** Stand-in for media3's media controller as its implementation reports the connection to it. */
public class b0_2 {

    public int connectedCalls;
    public int releaseCalls;

    /** The connection is made. */
    public void a0() {
        connectedCalls++;
    }

    /** The controller gives up (a failed or repeated connection). */
    public void b0() {
        releaseCalls++;
    }
}
