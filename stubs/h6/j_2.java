package h6;

/** Stand-in for the Flutter plugin's holder of a method result (b). */
public class j_2 {

    public final d7.q_2 b;

    public j_2(d7.q_2 result) {
        this.b = result;
    }
}
