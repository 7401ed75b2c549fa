package l6;

import java.util.HashSet;

/** Stand-in for a set the Flutter embedding keeps; the application only reads it. */
public final class o_2 {
    public static final HashSet<Object> t = new HashSet<>();
}
