package x5;

import java.util.AbstractList;
import java.util.Collection;

/** Stand-in for Guava's immutable collection: a fixed copy of the elements it was given. */
public class y0_2 extends AbstractList<Object> {

    private final Object[] elements;

    public y0_2(Collection<?> elements) {
        this.elements = elements.toArray();
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
