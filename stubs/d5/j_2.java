package d5;

/** Stand-in for Play services' API client that owns a queued call (only handed on). */
public class j_2 {
}
