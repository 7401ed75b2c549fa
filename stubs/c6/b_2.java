package c6;

/** Stand-in for the event transport's encoding failure. */
public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
