package h6;

import io.flutter.plugin.common.MethodChannel;

/** Stand-in for the Flutter plugin's holder of a method result (b). */
public class j_2 {

    public final MethodChannel.Result b;

    public j_2(MethodChannel.Result result) {
        this.b = result;
    }
}
