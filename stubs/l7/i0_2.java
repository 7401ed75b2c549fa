package l7;

import io.flutter.plugin.common.BinaryMessenger;

/** Stand-in for the pigeon reply of one WebView callback: hands the Dart side's reply to its result. */
public class i0_2 implements BinaryMessenger.BinaryReply {

    public final o_2 result;
    public final int kind;

    public i0_2(o_2 result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        result.reply = reply;
    }
}
