package v5;

/** Stand-in for the Play services tasks' success listener. */
public interface c_2 {
    void a(Object result);
}
