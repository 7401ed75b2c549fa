package player;

/** Stand-in for media3's timeline: what the player plays, handed on whole by these fragments,
 * or asked whether it is empty. */
public class Timeline {

    /** Whether it has no windows (a timeline made empty stays so). */
    public boolean empty = true;

    public boolean p() {
        return empty;
    }
}
