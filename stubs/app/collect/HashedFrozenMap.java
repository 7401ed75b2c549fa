package app.collect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Guava's hashed immutable map: its entries, in the order given, looked up by hash. */
public final class HashedFrozenMap extends FrozenMap {

    public static final HashedFrozenMap EMPTY = new HashedFrozenMap(null, new Object[0], 0);

    private final Map<Object, Object> entries;

    /** The first size pairs of entries (key at 2i, value at 2i+1); table, when given, is their index. */
    @SuppressWarnings("unchecked")
    public HashedFrozenMap(Object table, Object[] entries, int size) {
        this.entries = table instanceof Map ? (Map<Object, Object>) table : (Map<Object, Object>) createTable(entries, size, 0, 0);
    }

    /**
     * The index of the first count pairs of entries. When a key comes twice, an array instead: the
     * index of the pairs before the repeat, their count, and the Failure that names the key.
     */
    public static Object createTable(Object[] entries, int count, int tableSize, int offset) {
        Map<Object, Object> table = new LinkedHashMap<>(Math.max(tableSize, 2));
        for (int i = 0; i < count; i++) {
            Object key = entries[offset + 2 * i];
            Object value = entries[offset + 2 * i + 1];
            Object earlier = table.putIfAbsent(key, value);
            if (earlier != null) {
                return new Object[] {Collections.unmodifiableMap(table), table.size(), new Failure(key, earlier, value)};
            }
        }
        return Collections.unmodifiableMap(table);
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return entries.entrySet();
    }

    @Override
    public Object get(Object key) {
        return entries.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return entries.containsKey(key);
    }
}
