package com.google.android.gms.internal.cast;

/** Stand-in for protobuf-lite's generated message: its wire bytes and their size. */
public abstract class w6_2 {

    /** The message in protobuf wire format. */
    public abstract byte[] toByteArray();

    /** The serialized size. */
    public int a() {
        return toByteArray().length;
    }
}
