package app.mediasession;

import android.os.IBinder;

import executors.DirectExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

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
    public final d7.n codec;
    final Map<IBinder, ControllerInfo> controllers = new HashMap<>();
    final Map<ControllerInfo, q4> sequences = new HashMap<>();

    public i_2(Object messenger, String name, d7.n codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends message on the channel; the Dart side's reply (a list with the error, when it fails) goes to reply. */
    public void A(List message, d7.c_2 reply) {
        new d7.r_2((d7.f_2) messenger, name).a("send", message, new d7.q_2() {
            @Override
            public void b(Object result) {
                reply.k(result);
            }

            @Override
            public void c() {
                reply.k(null);
            }

            @Override
            public void d(String code, String text, Object details) {
                reply.k(collections.ArrayUtils.listOf(code, text, details));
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
            task.run().addListener(new ActionTask(this, executing, record, continueRunning), DirectExecutor.INSTANCE);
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
