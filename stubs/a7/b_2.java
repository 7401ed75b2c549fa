package a7;

/** Stand-in for the Flutter embedding's activity plugin binding. */
public interface b_2 {
}
