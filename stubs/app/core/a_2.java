package app.core;

/** Stand-in for media3's analytics event time: the callbacks that take it only pass it along. */
public final class a_2 {
}
