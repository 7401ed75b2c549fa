package z4;

/**
 * Stand-in for Play services' shared state holder: under the shared lock i, b() says whether it is
 * ready and e(code) reports a code.
 */
public class n {

    public static final Object i = new Object();

    public boolean ready;
    public int reported = -1;

    public boolean b() {
        return ready;
    }

    public void e(int code) {
        reported = code;
    }
}
