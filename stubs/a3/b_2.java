package a3;

/** Stand-in for media3's command button: the session command it sends. */
public final class b_2 {

    public final app.mediasession.r4_2 a;

    public b_2(app.mediasession.r4_2 sessionCommand) {
        this.a = sessionCommand;
    }
}
