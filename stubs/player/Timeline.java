package player;

/** Stand-in for media3's timeline: what the player plays, handed on whole by these fragments. */
public class Timeline {
}
