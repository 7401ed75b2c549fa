package com.google.android.gms.internal.cast;

import java.io.IOException;

/** Stand-in for protobuf-lite's output into a byte array: the array, its writer (q) and the position (t). */
public final class d7_2 {

    public final byte[] a;
    public final int limit;
    public t7_2 q;
    public int t;

    public d7_2(byte[] buffer, int length) {
        this.a = buffer;
        this.limit = length;
    }

    /** Writes bytes at the position; past the end fails. */
    public void write(byte[] bytes) throws IOException {
        if (t + bytes.length > limit) {
            throw new IOException("Out of space: " + t + " + " + bytes.length + " > " + limit);
        }
        System.arraycopy(bytes, 0, a, t, bytes.length);
        t += bytes.length;
    }
}
