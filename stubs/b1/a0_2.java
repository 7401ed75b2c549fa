package b1;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for media3's audio sink: the lock (j0) over the count of pending track releases (l0)
 * and the executor that runs them (k0).
 */
public final class a0_2 {

    public static final Object j0 = new Object();
    public static int l0;
    public static ExecutorService k0;

    private a0_2() {
    }
}
