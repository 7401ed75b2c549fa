package j1;

/** Stand-in for media3's load event info; the callbacks that take it only pass it along. */
public final class t_2 {
}
