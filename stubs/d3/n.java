package d3;

/** Stand-in for a library's request whose results a target gets. */
public class n {
}
