package app.collect;

import java.util.AbstractMap;

/** Stand-in for Guava's immutable map. */
public abstract class FrozenMap extends AbstractMap<Object, Object> {

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }
}
