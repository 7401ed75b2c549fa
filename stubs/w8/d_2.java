package w8;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/**
 * Stand-in for OkHttp's task runner: the tasks ready to run, handed out one at a time by c(),
 * and the backend (a) whose thread pool (a.n) runs the runnable that drains them.
 */
public class d_2 {

    public static final Logger i = Logger.getLogger("okhttp3.internal.concurrent.TaskRunner");

    /** The backend: its thread pool. */
    public static final class Backend {
        public final Object n;

        public Backend(ThreadPoolExecutor executor) {
            this.n = executor;
        }
    }

    public final Backend a;
    public final ArrayDeque<a_2> ready = new ArrayDeque<>();

    public d_2(ThreadPoolExecutor executor) {
        this.a = new Backend(executor);
    }

    /** The next task ready to run, or null. */
    public a_2 c() {
        return ready.poll();
    }

    /** Runs one task. */
    public static void a(d_2 runner, a_2 task) {
        task.a();
    }
}
