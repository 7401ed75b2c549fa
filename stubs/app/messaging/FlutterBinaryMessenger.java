package app.messaging;

/** Stand-in for the Flutter embedding's binary messenger, under this name too (d7.f_2 is it). */
public interface FlutterBinaryMessenger extends messaging.FlutterBinaryMessenger {
}
