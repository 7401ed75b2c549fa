package collections;

import com.google.common.collect.ImmutableList;

import java.util.AbstractList;
import java.util.List;

/** Stand-in for an immutable list (hands on to Guava's ImmutableList). */
public final class TransportUtil extends AbstractList<Object> {

    private final ImmutableList<Object> items;

    private TransportUtil(ImmutableList<Object> items) {
        this.items = items;
    }

    public static TransportUtil copyOf(List items) {
        return new TransportUtil(ImmutableList.copyOf((List<Object>) items));
    }

    public static TransportUtil of(Object item) {
        return new TransportUtil(ImmutableList.of(item));
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
