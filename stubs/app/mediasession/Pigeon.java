package app.mediasession;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.List;

/** Stand-in for the same class as i_2 under this name (pigeon channel and controllers manager). */
public class Pigeon extends i_2 {

    public Pigeon(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        super(messenger, name, codec, taskQueue, flags);
    }

    public void send(List message, BinaryMessenger.BinaryReply reply) {
        A(message, reply);
    }
}
