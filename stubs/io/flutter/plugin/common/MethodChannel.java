package io.flutter.plugin.common;

/** Stand-in for the Flutter embedding's method channel: a name on a messenger. */
public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls a method on the Dart side; callback may be null. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.sendToDart(name, new MethodCall(method, arguments), callback);
    }

    /** Sets (or, with null, clears) the handler of the Dart side's calls. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** The method call handler. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The method result: success, error, or not implemented. */
    public interface Result {
        void success(Object result);

        void notImplemented();

        void error(String code, String message, Object details);
    }
}
