package d3;

/** Stand-in for a library's dispatcher that hands results to a target. */
public class q_2 {
}
