package n1;

/** Stand-in for a library's pending step that a posted runnable completes. */
public interface m_2 {
    void b();
}
