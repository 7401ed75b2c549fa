package app.tasks;

/** Stand-in for the Play services tasks' listener of a successful result. */
public interface SuccessListener {
    void accept(Object result);
}
