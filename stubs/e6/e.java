package e6;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

/** Stand-in for the event transport's JSON encoder: writes one object as JSON through its configuration. */
public final class e {

    public final Writer b;
    private final Map<Class<?>, Function<Object, Object>> objectEncoders;
    private final Map<Class<?>, Function<Object, Object>> valueEncoders;
    private final Function<Object, Object> fallback;
    private final boolean ignoreNullValues;

    public e(Writer writer, Map<Class<?>, Function<Object, Object>> objectEncoders, Map<Class<?>, Function<Object, Object>> valueEncoders, Function<Object, Object> fallback, boolean ignoreNullValues) {
        this.b = writer;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes the object; one that no encoder takes fails with c6.b_2. */
    public e e(Object object) throws c6.b_2, IOException {
        Function<Object, Object> encoder = objectEncoders.get(object.getClass());
        if (encoder == null) {
            encoder = valueEncoders.get(object.getClass());
        }
        if (encoder == null) {
            encoder = fallback;
        }
        if (encoder == null) {
            throw new c6.b_2("No encoder for " + object.getClass());
        }
        Object json = JSONObject.wrap(encoder.apply(object));
        // Only the top-level object's null fields are dropped here; in the event transport's own
        // JSON encoder the same option also drops the null fields of nested objects.
        if (ignoreNullValues && json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            for (java.util.Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
                if (jsonObject.isNull(keys.next())) {
                    keys.remove();
                }
            }
        }
        b.write(String.valueOf(json));
        return this;
    }

    /** Ends the document. */
    public void g() throws IOException {
        b.flush();
    }
}
