package com.google.android.gms.internal.cast;

/** Stand-in for protobuf-lite's writer over an output. */
public final class t7_2 {

    public final d7_2 a;

    public t7_2(d7_2 output) {
        this.a = output;
        output.q = this;
    }
}
