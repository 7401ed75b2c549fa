package io.flutter.plugin.common;

/** Stand-in for the Flutter embedding's reply to one method call: it passes the answer to the caller, if any. */
public final class ForwardingResult implements MethodChannel.Result {
    private final MethodChannel.Result caller;

    public ForwardingResult(MethodChannel.Result caller) {
        this.caller = caller;
    }

    @Override
    public void success(Object result) {
        if (caller != null) caller.success(result);
    }

    @Override
    public void notImplemented() {
        if (caller != null) caller.notImplemented();
    }

    @Override
    public void error(String code, String message, Object details) {
        if (caller != null) caller.error(code, message, details);
    }
}
