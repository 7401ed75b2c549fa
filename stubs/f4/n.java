package f4;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the event transport's log response: how long the server asks to wait before the next request. */
public final class n {

    public final long a;

    public n(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }

    /** Reads the JSON answer; a missing field means no wait. */
    public static n a(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line; (line = reader.readLine()) != null;) {
            text.append(line);
        }
        try {
            return new n(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Unreadable log response", e);
        }
    }
}
