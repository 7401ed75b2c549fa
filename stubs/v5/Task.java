package v5;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Play services task: work that completes once, with a result or an exception.
 * Its listeners run on the main looper, also those added after it completed.
 */
public final class Task {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception exception;

    public Task addOnSuccessListener(c_2 listener) {
        return whenDone(() -> {
            if (exception == null) listener.a(result);
        });
    }

    public Task addOnFailureListener(b_2 listener) {
        return whenDone(() -> {
            if (exception != null) listener.i(exception);
        });
    }

    /** Completes the task; the first completion wins. */
    public void complete(Object result, Exception exception) {
        List<Runnable> ready;
        synchronized (this) {
            if (done) return;
            done = true;
            this.result = result;
            this.exception = exception;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : ready) main.post(r);
    }

    private Task whenDone(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return this;
            }
        }
        main.post(r);
        return this;
    }
}
