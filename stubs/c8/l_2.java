package c8;

/** Stand-in for a one-argument callback of the Flutter plugins. */
public interface l_2 {
    Object b(Object value);
}
