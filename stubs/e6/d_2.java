package e6;

import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the event transport's JSON encoder configuration: per class, a function giving a
 * JSON value (a map, list, string, number or boolean); a fallback; whether null fields are left out.
 */
public final class d_2 {

    public final Map<Class<?>, Function<Object, Object>> a;
    public final Map<Class<?>, Function<Object, Object>> b;
    public final Function<Object, Object> c;
    public final boolean d;

    public d_2(Map<Class<?>, Function<Object, Object>> objectEncoders, Map<Class<?>, Function<Object, Object>> valueEncoders, Function<Object, Object> fallback, boolean ignoreNullValues) {
        this.a = objectEncoders;
        this.b = valueEncoders;
        this.c = fallback;
        this.d = ignoreNullValues;
    }
}
