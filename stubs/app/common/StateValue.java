package app.common;

/** Stand-in for media3's position info of a session (handed on whole). */
public class StateValue {
}
