/*
 * Null fields are skipped when encoding; strings are written as tag, UTF-8 length and bytes, the
 * count as tag and varint.
 */
package com.google.android.gms.internal.cast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Cast SDK's analytics log message: two labels (fields 1 and 2) and a count
 * (field 3), written in protobuf wire format.
 */
public final class z2 extends w6_2 {

    public String label;
    public String eventName;
    public Integer count;

    /** A builder starting from a copy of message. */
    public static i7_2 n(z2 message) {
        return new i7_2(message);
    }

    public void q(String value) {
        label = value;
    }

    public void r(String value) {
        eventName = value;
    }

    public void s(int value) {
        count = value;
    }

    z2 copy() {
        z2 copy = new z2();
        copy.label = label;
        copy.eventName = eventName;
        copy.count = count;
        return copy;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeString(out, 1, label);
        writeString(out, 2, eventName);
        if (count != null) {
            writeVarint(out, 3 << 3);
            writeVarint(out, count);
        }
        return out.toByteArray();
    }

    private static void writeString(ByteArrayOutputStream out, int field, String value) {
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            writeVarint(out, field << 3 | 2);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
