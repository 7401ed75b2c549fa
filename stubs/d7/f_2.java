package d7;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter embedding's binary messenger (the Dart side is not here). It routes by
 * channel name, on the main looper, between the plugins' channels and whoever plays the Dart side
 * (a test or the host runner): values are passed as they are, no codec.
 */
public final class f_2 implements app.messaging.FlutterBinaryMessenger {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, p_2> handlers = new HashMap<>();
    private final Map<String, i_2> streams = new HashMap<>();
    private final Map<String, h_2> sinks = new HashMap<>();
    private final Map<String, p_2> dartHandlers = new HashMap<>();
    // Calls to the Dart side sent before it listens on their channel, in order.
    private final Map<String, List<Object[]>> pending = new HashMap<>();

    void setMethodCallHandler(String channel, p_2 handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    void setStreamHandler(String channel, i_2 handler) {
        if (handler == null) streams.remove(channel); else streams.put(channel, handler);
    }

    void sendToDart(String channel, o_2 call, q_2 callback) {
        main.post(() -> {
            p_2 dart = dartHandlers.get(channel);
            if (dart == null) {
                pending.computeIfAbsent(channel, k -> new ArrayList<>()).add(new Object[] {call, callback});
            } else {
                dart.onMethodCall(call, callback != null ? callback : new c7.j_2(null));
            }
        });
    }

    // The Dart side's end.

    /** Calls a method on a platform channel; the reply (or notImplemented when nothing handles it) goes to reply. */
    public void invoke(String channel, String method, Object arguments, q_2 reply) {
        main.post(() -> {
            p_2 handler = handlers.get(channel);
            c7.j_2 result = new c7.j_2(reply);
            if (handler == null) {
                result.c();
                return;
            }
            try {
                handler.onMethodCall(new o_2(method, arguments), result);
            } catch (RuntimeException e) {
                result.d("error", e.getMessage(), null);
            }
        });
    }

    /** Listens on an event channel: each event the platform side sends goes to events until cancel. */
    public void listen(String channel, Object arguments, g_2 events) {
        main.post(() -> {
            i_2 handler = streams.get(channel);
            if (handler == null) return;
            h_2 old = sinks.put(channel, new h_2(events));
            if (old != null) {
                old.active = false;
                handler.onCancel(null);
            }
            handler.onListen(arguments, sinks.get(channel));
        });
    }

    /** Stops listening on an event channel. */
    public void cancel(String channel, Object arguments) {
        main.post(() -> {
            h_2 sink = sinks.remove(channel);
            i_2 handler = streams.get(channel);
            if (sink == null || handler == null) return;
            sink.active = false;
            handler.onCancel(arguments);
        });
    }

    /** Answers the platform side's calls on a channel, starting with those it sent before. */
    public void setDartHandler(String channel, p_2 handler) {
        main.post(() -> {
            dartHandlers.put(channel, handler);
            List<Object[]> queued = pending.remove(channel);
            if (queued != null) {
                for (Object[] c : queued) sendToDart(channel, (o_2) c[0], (q_2) c[1]);
            }
        });
    }
}
