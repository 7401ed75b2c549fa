package x4;

/** Stand-in for Play services' receiver that a posted runnable turns off. */
public interface i_2 {
    void j(boolean enabled);
}
