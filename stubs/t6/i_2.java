package t6;

import java.util.HashMap;

/** Stand-in for the Flutter embedding's engine cache: engines by id, for the process. */
public final class i_2 {
    private static final i_2 instance = new i_2();
    public final HashMap<String, c_2> a = new HashMap<>();

    public static i_2 a() {
        return instance;
    }

    public void b(String id, c_2 engine) {
        if (engine == null) a.remove(id); else a.put(id, engine);
    }
}
