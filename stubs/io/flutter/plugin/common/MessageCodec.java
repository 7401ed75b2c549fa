package io.flutter.plugin.common;

/** Stand-in for the Flutter embedding's message codec: values pass as they are. */
public interface MessageCodec {
}
