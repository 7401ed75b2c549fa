package d3;

/** Stand-in for a library's deferred step that a runnable triggers. */
public interface v0_2 {
    void f();
}
