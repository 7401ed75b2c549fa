package w8;

/** Stand-in for OkHttp's task: its name and queue (c); a() runs it once. */
public abstract class a_2 {

    public final String name;
    public final b_2 c;

    protected a_2(String name, b_2 queue) {
        this.name = name;
        this.c = queue;
    }

    public abstract void a();

    @Override
    public String toString() {
        return name;
    }
}
