package com.google.android.gms.internal.cast;

/** Stand-in for protobuf-lite's message builder: the message being built (o), copied before the first change. */
public final class i7_2 {

    public Object o;
    private boolean copied;

    public i7_2(z2 message) {
        this.o = message;
    }

    /** Copies the message before it is changed, so the one it started from stays as it was. */
    public void a() {
        if (!copied) {
            o = ((z2) o).copy();
            copied = true;
        }
    }

    public Object b() {
        copied = false;
        return o;
    }
}
