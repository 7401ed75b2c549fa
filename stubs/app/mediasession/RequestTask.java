package app.mediasession;

/** Stand-in for media3's player call that answers one session command, named by its kind. */
public final class RequestTask {

    public final int kind;

    public RequestTask(int kind) {
        this.kind = kind;
    }
}
