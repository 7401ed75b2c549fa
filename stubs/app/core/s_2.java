package app.core;

import com.google.common.collect.ImmutableMap;

/** Stand-in for Guava's immutable map builder under its short name; hands on to ImmutableMap.Builder. */
public final class s_2 {

    private final ImmutableMap.Builder<Object, Object> builder;

    public s_2(int expectedSize) {
        this.builder = ImmutableMap.builderWithExpectedSize(expectedSize);
    }

    public s_2 s(Object key, Object value) {
        builder.put(key, value);
        return this;
    }

    /** The map; a key given twice fails. */
    public ImmutableMap<Object, Object> i() {
        return builder.buildOrThrow();
    }
}
