package com.google.android.gms.internal.cast;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for protobuf-lite's registry of message schemas, one per class. */
public final class b8 {

    public static final b8 c = new b8();

    private final ConcurrentHashMap<Class<?>, e8_2> schemas = new ConcurrentHashMap<>();

    public e8_2 a(Class<?> messageClass) {
        return schemas.computeIfAbsent(messageClass, k -> new e8_2());
    }
}
