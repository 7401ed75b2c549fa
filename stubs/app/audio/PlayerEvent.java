package app.audio;

/** Stand-in for media3's player event that a renderer reports to the event listeners. */
public class PlayerEvent {
}
