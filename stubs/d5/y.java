package d5;

/** Stand-in for Play services' queued API call (only handed on). */
public class y {
}
