package l7;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** Stand-in for the WebView plugin's instance manager: the native instances the Dart side knows. */
public class c_2 {

    private final Set<Object> instances = Collections.newSetFromMap(new IdentityHashMap<>());

    public void add(Object instance) {
        instances.add(instance);
    }

    public void remove(Object instance) {
        instances.remove(instance);
    }

    /** Whether instance is known. */
    public boolean d(Object instance) {
        return instances.contains(instance);
    }
}
