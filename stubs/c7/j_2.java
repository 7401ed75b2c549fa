package c7;

import d7.q_2;

/** Stand-in for the Flutter embedding's reply to one method call: it passes the answer to the caller, if any. */
public final class j_2 implements q_2 {
    private final q_2 caller;

    public j_2(q_2 caller) {
        this.caller = caller;
    }

    @Override
    public void b(Object result) {
        if (caller != null) caller.b(result);
    }

    @Override
    public void c() {
        if (caller != null) caller.c();
    }

    @Override
    public void d(String code, String message, Object details) {
        if (caller != null) caller.d(code, message, details);
    }
}
