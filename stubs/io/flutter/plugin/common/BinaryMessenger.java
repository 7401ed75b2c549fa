package io.flutter.plugin.common;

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
public final class BinaryMessenger {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streams = new HashMap<>();
    private final Map<String, EventSinkImplementation> sinks = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    // Calls to the Dart side sent before it listens on their channel, in order.
    private final Map<String, List<Object[]>> pending = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streams.remove(channel); else streams.put(channel, handler);
    }

    void sendToDart(String channel, MethodCall call, MethodChannel.Result callback) {
        main.post(() -> {
            MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
            if (dart == null) {
                pending.computeIfAbsent(channel, k -> new ArrayList<>()).add(new Object[] {call, callback});
            } else {
                dart.onMethodCall(call, callback != null ? callback : new ForwardingResult(null));
            }
        });
    }

    // The Dart side's end.

    /** Calls a method on a platform channel; the reply (or notImplemented when nothing handles it) goes to reply. */
    public void invoke(String channel, String method, Object arguments, MethodChannel.Result reply) {
        main.post(() -> {
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            ForwardingResult result = new ForwardingResult(reply);
            if (handler == null) {
                result.notImplemented();
                return;
            }
            try {
                handler.onMethodCall(new MethodCall(method, arguments), result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    /** Listens on an event channel: each event the platform side sends goes to events until cancel. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        main.post(() -> {
            EventChannel.StreamHandler handler = streams.get(channel);
            if (handler == null) return;
            EventSinkImplementation old = sinks.put(channel, new EventSinkImplementation(events));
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
            EventSinkImplementation sink = sinks.remove(channel);
            EventChannel.StreamHandler handler = streams.get(channel);
            if (sink == null || handler == null) return;
            sink.active = false;
            handler.onCancel(arguments);
        });
    }

    /** Answers the platform side's calls on a channel, starting with those it sent before. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        main.post(() -> {
            dartHandlers.put(channel, handler);
            List<Object[]> queued = pending.remove(channel);
            if (queued != null) {
                for (Object[] c : queued) sendToDart(channel, (MethodCall) c[0], (MethodChannel.Result) c[1]);
            }
        });
    }

    /** The reply to a message. */
    public interface BinaryReply {
        void reply(Object reply);
    }
}
