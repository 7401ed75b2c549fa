package app.mediasession;

import java.util.List;

/** Stand-in for the same class as i_2 under this name (pigeon channel and controllers manager). */
public class Pigeon extends i_2 {

    public Pigeon(messaging.FlutterBinaryMessenger messenger, String name, d7.n codec, Object taskQueue, int flags) {
        super(messenger, name, codec, taskQueue, flags);
    }

    public void send(List message, d7.c_2 reply) {
        A(message, reply);
    }
}
