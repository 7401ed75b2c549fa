package app.mediasession;

/** Stand-in for media3's player info sent to a controller: the player state it was made from. */
public class i4_2 {

    public final Object state;

    public i4_2(Object state) {
        this.state = state;
    }
}
