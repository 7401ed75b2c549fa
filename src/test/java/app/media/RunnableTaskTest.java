/*
 * Checks RunnableTask in two modes. With kind 16 it drains a runner's ready tasks in order and
 * rethrows a task's failure, yet the task after the failing one still runs on the pool. With kind
 * 7 it wraps a Runnable, and its run ends normally even though the Runnable throws.
 */
package app.media;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunnableTaskTest {
    @Test
    public void theTaskRunnerDrainsItsTasksAndHandsTheRestOnWhenOneFails() throws Exception {
        List<String> ran = new ArrayList<>();
        // A pool with zero core threads and an unbounded queue still starts one worker when a task
        // arrives, so the tasks handed on run one at a time.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        w8.d_2 runner = new w8.d_2(pool);
        w8.b_2 queue = new w8.b_2("q");
        for (String name : new String[] {"a", "boom", "b"}) {
            runner.ready.add(new w8.a_2(name, queue) {
                @Override
                public void a() {
                    ran.add(name);
                    if (name.equals("boom")) throw new IllegalStateException(name);
                }
            });
        }
        RunnableTask drain = new RunnableTask(runner, 16);
        assertThrows(IllegalStateException.class, drain::run);
        // Shutting down and waiting up to five seconds makes sure b has run before the list is
        // checked.
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(List.of("a", "boom", "b"), ran);

        new RunnableTask((Runnable) () -> { throw new IllegalStateException(); }, 7).run();
    }
}
