package app.mediasession;

import android.os.Bundle;

/** Stand-in for the result of a custom command that the service sends back: its code and data. */
public class ActivityRecord {

    public boolean sent;
    public int code;
    public Bundle data;

    public void send(int code, Bundle data) {
        this.sent = true;
        this.code = code;
        this.data = data;
    }
}
