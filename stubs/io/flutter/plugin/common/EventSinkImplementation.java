package io.flutter.plugin.common;

/** Stand-in for the Flutter embedding's event sink of one listen: it passes events on until cancel. */
final class EventSinkImplementation implements EventChannel.EventSink {
    private final EventChannel.EventSink dart;
    volatile boolean active = true;

    EventSinkImplementation(EventChannel.EventSink dart) {
        this.dart = dart;
    }

    @Override
    public void success(Object event) {
        if (active) dart.success(event);
    }
}
