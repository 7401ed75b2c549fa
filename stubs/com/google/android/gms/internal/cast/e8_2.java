package com.google.android.gms.internal.cast;

import java.io.IOException;

/** Stand-in for protobuf-lite's schema of a message class: writes a message to a writer. */
public final class e8_2 {

    public void b(Object message, t7_2 writer) throws IOException {
        writer.a.write(((w6_2) message).toByteArray());
    }
}
