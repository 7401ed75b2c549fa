package app.mediasession;

/** Stand-in for media3's session result, the same as SessionResult. */
public class v4_2 extends SessionResult {

    public v4_2(int resultCode) {
        super(resultCode);
    }
}
