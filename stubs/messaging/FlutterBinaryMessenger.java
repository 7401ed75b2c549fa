package messaging;

/** Stand-in for the Flutter embedding's binary messenger, as the WebView plugin's pigeon API holds it (d7.f_2 is it). */
public interface FlutterBinaryMessenger {
}
