package x5;

import java.util.Collection;

/** Stand-in for Guava's immutable list. */
public class h0_2 extends y0_2 {

    public h0_2(Collection<?> elements) {
        super(elements);
    }

    /** The copy of elements (elements itself when it already is one). */
    public static h0_2 l(Collection<?> elements) {
        return elements instanceof h0_2 ? (h0_2) elements : new h0_2(elements);
    }
}
