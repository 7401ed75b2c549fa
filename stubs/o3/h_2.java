package o3;

/** Stand-in for a library's holder of one object that a posted task hands on. */
public class h_2 {

    public final Object o;

    public h_2(Object o) {
        this.o = o;
    }
}
