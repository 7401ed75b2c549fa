package app.mediasession;

import android.os.IBinder;

import com.google.common.util.concurrent.MoreExecutors;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

/**
 * Stand-in for two library classes that share this obfuscated name: media3's connected
 * controllers manager (lock o, controllers by binder with their sequence managers, the command
 * queue flush l) and the WebView plugin's pigeon message channel (messenger, name, codec; A sends a
 * message to the Dart side and hands its reply on).
 */
public class i_2 {

    public final Object o = new Object();
    public final Object messenger;
    public final String name;
    public final MessageCodec codec;
    final Map<IBinder, ControllerInfo> controllers = new HashMap<>();
    final Map<ControllerInfo, q4> sequences = new HashMap<>();

    public i_2(Object messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends message on the channel; the Dart side's reply (a list with the error, when it fails) goes to reply. */
    public void A(List message, BinaryMessenger.BinaryReply reply) {
        new MethodChannel((BinaryMessenger) messenger, name).invokeMethod("send", message, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.reply(result);
            }

            @Override
            public void notImplemented() {
                reply.reply(null);
            }

            @Override
            public void error(String code, String text, Object details) {
                reply.reply(CollectionsKt.listOf(code, text, details));
            }
        });
    }

    /** Runs the controller's queued commands in order, each once the one before has finished. */
    public void l(QueueState record) {
        AtomicBoolean continueRunning = new AtomicBoolean(true);
        while (continueRunning.get()) {
            continueRunning.set(false);
            Task task = (Task) record.pendingOps.poll();
            if (task == null) {
                return;
            }
            AtomicBoolean executing = new AtomicBoolean(true);
            task.run().addListener(new ActionTask(this, executing, record, continueRunning), MoreExecutors.directExecutor());
            executing.set(false);
        }
    }

    /** Whether controller is connected. */
    public boolean t(ControllerInfo controller) {
        return sequences.containsKey(controller);
    }

    /** Connects controller through binder (a reconnect keeps its sequence numbers). */
    public void g(IBinder binder, ControllerInfo controller, Object sessionCommands, Object playerCommands) {
        controllers.put(binder, controller);
        sequences.putIfAbsent(controller, new q4());
    }

    /** The sequence manager of a connected controller, or null. */
    public q4 q(ControllerInfo controller) {
        return sequences.get(controller);
    }
}
