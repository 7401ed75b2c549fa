package w8;

/** Stand-in for OkHttp's task queue: its name. */
public class b_2 {

    public final String name;

    public b_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
