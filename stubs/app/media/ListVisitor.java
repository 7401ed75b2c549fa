package app.media;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for androidx.media's media browser service: its handler, its connected clients by
 * callback binder, the connection whose callback runs now, and the platform's own connection.
 */
public class ListVisitor {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap<IBinder, ConnectionRecord> connections = new HashMap<>();
    public ConnectionRecord currentConnection;
    public ConnectionRecord platformConnection;
}
