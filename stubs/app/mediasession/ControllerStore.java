package app.mediasession;

import android.os.IBinder;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.List;
import java.util.Map;

/** Stand-in for the same class as i_2 under this name (pigeon channel and controllers manager). */
public class ControllerStore extends i_2 {

    public ControllerStore(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        super(messenger, name, codec, taskQueue, flags);
    }

    public void send(List message, BinaryMessenger.BinaryReply reply) {
        A(message, reply);
    }

    /** The connected controller with that binder, or null. */
    public ControllerInfo findController(IBinder binder) {
        return controllers.get(binder);
    }

    public void addController(ControllerInfo controller) {
        g(((z3_2) controller.d).n.asBinder(), controller, null, null);
    }

    public void removeController(ControllerInfo controller) {
        controllers.values().remove(controller);
        sequences.remove(controller);
    }
}
