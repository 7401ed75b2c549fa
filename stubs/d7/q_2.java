package d7;

/** Stand-in for the Flutter embedding's method result: success, error, or not implemented. */
public interface q_2 {
    void b(Object result);

    void c();

    void d(String code, String message, Object details);
}
