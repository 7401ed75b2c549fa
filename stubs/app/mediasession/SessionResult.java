package app.mediasession;

/** Stand-in for media3's session result: a result code (0 success, negative an error). */
public class SessionResult {

    public final int resultCode;
    public final android.os.Bundle extras = android.os.Bundle.EMPTY;

    public SessionResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
