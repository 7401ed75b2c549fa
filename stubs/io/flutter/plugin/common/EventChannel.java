package io.flutter.plugin.common;

/** Stand-in for the Flutter embedding's event channel: a name on a messenger. */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets (or, with null, clears) the handler of the Dart side's listen and cancel. */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }

    /** The event sink. */
    public interface EventSink {
        void success(Object event);
    }

    /** The stream handler. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }
}
