package v5;

/** Stand-in for the Play services tasks' failure listener. */
public interface b_2 {
    void i(Exception exception);
}
