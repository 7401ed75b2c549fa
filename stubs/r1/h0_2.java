package r1;

import android.os.ConditionVariable;

/** Stand-in for media3's condition variable: b() opens it, a() waits for it. */
public class h0_2 {

    private final ConditionVariable condition = new ConditionVariable();

    public void b() {
        condition.open();
    }

    public boolean a(long timeoutMs) {
        return condition.block(timeoutMs);
    }
}
