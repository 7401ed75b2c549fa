/*
 * Robolectric tests of DispatchRunnable, CallbackTask, ActionTask, DispatchTask and
 * CallbackAdapter. Each is built from a target, its arguments and a kind number that picks what
 * run or f does, so one class is exercised under several kinds. Tests run a task directly, then
 * call idle to drain the main looper when the task posts work to a Handler. controller makes
 * ControllerInfo values that differ only in package, callback and extras. Pending is a future that
 * a test completes by hand to finish a queued command.
 */
package app.mediasession;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.*;
import android.widget.Button;
import app.core.ActionDispatcher;
import app.media.*;
import app.webview.*;
import com.dornenia.app.CustomWebViewService;
import com.dornenia.app.WatchLinkActivity;
import com.google.android.gms.internal.cast.h7_2;
import com.google.common.util.concurrent.AbstractFuture;
import concurrent.PendingResult;
import java.io.File;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackClassesTest {
    static void idle() {
        // Runs every task that is due on the main looper now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ControllerInfo controller(String pkg, f2_2 cb, Bundle extras) {
        return new ControllerInfo(new b3.s0_2(pkg, 1, 2), 0, 3, false, cb, extras);
    }

    static final class Pending extends AbstractFuture<Object> implements PendingResult<Object> {
        /**
         * AbstractFuture.set is protected, so this override makes it callable from tests; it
         * returns false if the future is already done.
         */
        public boolean set(Object v) {
            return super.set(v);
        }
    }

    @Test
    public void dispatchRunnableRegistersACallbackOncePerTokenAndParksItUntilTheTokenHasABinder() {
        CallbackHolder cb = new CallbackHolder();
        ListenerParcel token = new ListenerParcel("t", null);
        MediaControllerHolder holder = new MediaControllerHolder("ctx", cb);
        holder.owner.handler = new Handler(Looper.getMainLooper());
        // This token has no listener. The first run registers a ControllerRecord for it, and the
        // second run, with another holder and the same callback, gets that same record back.
        new DispatchRunnable(holder, token, 0).run();
        MediaControllerHolder again = new MediaControllerHolder("ctx", cb);
        new DispatchRunnable(again, token, 0).run();
        ControllerRecord record = (ControllerRecord) again.registration.record;
        assertSame(holder.registration.record, record);
        // Without a binder, the callback waits in pending and no stub is made for it.
        assertEquals(List.of(cb), record.pending);
        assertNull(cb.stub);

        List<ControllerCallbackStub> remote = new ArrayList<>();
        CallbackHolder cb2 = new CallbackHolder();
        MediaControllerHolder bound = new MediaControllerHolder("ctx", cb2);
        bound.owner.handler = holder.owner.handler;
        // This listener overrides registerCallbackStub so the test can see the stub handed to the
        // remote side.
        new DispatchRunnable(bound, new ListenerParcel("u", new RemoteControllerStub() {
            @Override
            public void registerCallbackStub(ControllerCallbackStub stub) {
                remote.add(stub);
            }
        }), 0).run();
        idle();
        // After idle, the callback holds a stub, the record maps the callback to that stub, the
        // remote side got the same stub, and the callback saw event 13.
        assertSame(cb2.stub, ((ControllerRecord) bound.registration.record).callbackStubs.get(cb2));
        assertEquals(List.of(cb2.stub), remote);
        assertEquals(List.of(13), cb2.events);
        try {
            // A holder with a null callback is refused with IllegalArgumentException carrying
            // exactly this message.
            new DispatchRunnable(new MediaControllerHolder("ctx", null), token, 0).run();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("callback must not be null", expected.getMessage());
        }
    }

    @Test
    public void dispatchRunnableMapsCustomCommandOutcomesAndReachesTheApp() throws Exception {
        List<Integer> codes = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                codes.add(code);
            }
        };
        // Kind 5 answers a ResultReceiver from a future's outcome: a cancelled future sends code 1
        // and a failed one sends -1.
        app.futures.SettableResultFuture cancelled = new app.futures.SettableResultFuture();
        cancelled.cancel(false);
        app.futures.SettableResultFuture failed = new app.futures.SettableResultFuture();
        failed.setException(new RuntimeException());
        new DispatchRunnable(cancelled, receiver, 5).run();
        new DispatchRunnable(failed, receiver, 5).run();
        assertEquals(List.of(1, -1), codes);
        app.futures.SettableResultFuture done = new app.futures.SettableResultFuture();
        done.set(null);
        // A future completed with a null value makes kind 5 throw NullPointerException.
        assertThrows(NullPointerException.class, () -> new DispatchRunnable(done, receiver, 5).run());

        List<Object> got = new ArrayList<>();
        // Kind 10 calls the Kotlin callback only for a future holding a MediaController; the
        // cancelled future and the null-valued one are ignored.
        kotlin.jvm.functions.Function1<Object, Unit> callback = c -> { got.add("connected"); return Unit.INSTANCE; };
        new DispatchRunnable(cancelled, callback, 10).run();
        // Unsafe.allocateInstance creates a MediaController without running its constructor, which
        // gives a non-null value of the right type.
        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        app.futures.SettableResultFuture connected = new app.futures.SettableResultFuture();
        connected.set(((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(androidx.media3.session.MediaController.class));
        new DispatchRunnable(done, callback, 10).run();
        new DispatchRunnable(connected, callback, 10).run();
        assertEquals(List.of("connected"), got);

        CustomWebViewService service = new CustomWebViewService();
        // onListen with a null argument stores got::add as the event sink. Kind 15 then forwards
        // the JSON string to it unchanged, as the second entry after connected.
        service.onListen(null, got::add);
        new DispatchRunnable(service, "{\"title\":\"x\"}", 15).run();
        assertEquals("{\"title\":\"x\"}", got.get(1));
    }

    @Test
    public void queuedCommandsRunOneAfterAnotherAsEachFinishes() {
        QueueState record = new QueueState(null, null, null, null);
        List<String> ran = new ArrayList<>();
        Pending first = new Pending();
        // The second command waits in pendingOps and returns a Pending that is already finished.
        record.pendingOps.add((Task) () -> { ran.add("second"); Pending p = new Pending(); p.set(null); return p; });
        Pigeon manager = new Pigeon(null, null, null, null, 0);
        // With a Pigeon manager, CallbackTask runs the first command at once; the next queued
        // command starts only when the first command's future finishes.
        new CallbackTask(manager, () -> { ran.add("first"); return first; }, new AtomicBoolean(false), record, new AtomicBoolean(false)).run();
        assertEquals(List.of("first"), ran);
        first.set(null);
        // Completing first runs second inside set itself, with no looper idle in between.
        assertEquals(List.of("first", "second"), ran);
    }

    @Test
    public void actionTaskConnectsAControllerOnceTheSessionAcceptsIt() {
        d4_2 stub = new d4_2();
        p2_2 session = new p2_2();
        session.A = true;
        Bundle extras = new Bundle();
        extras.putBoolean("notification_controller", true);
        ControllerInfo c = controller("app", new z3_2(new CollectVisitor(new Binder())), extras);
        List<Object> calls = new ArrayList<>();
        q_2 cb = new q_2() {
            public void b() { calls.add("refused"); }
            public void F(int seq, Bundle state) { calls.add(seq); }
        };
        // While session.released is true, ActionTask drops c from stub.f and calls the callback's
        // b, which records refused.
        session.released = true;
        stub.f.add(c);
        new ActionTask(stub, c, session, cb, 4).run();
        assertFalse(stub.f.contains(c));
        assertFalse(stub.e_2.t(c));
        session.released = false;
        // With the session live, each run calls F with a sequence number, 0 and then 1, so each
        // connection of the same controller gets its own number.
        new ActionTask(stub, c, session, cb, 4).run();
        new ActionTask(stub, c, session, cb, 4).run();
        assertEquals(List.of("refused", 0, 1), calls);
        assertTrue(stub.e_2.t(c));
    }

    @Test
    public void callbackTaskAnswersCommandsFilesAndPigeonMessages() throws Exception {
        ActivityRecord answer = new ActivityRecord();
        // The predicate accepts only the command known, and Runnable::run makes the executor run
        // work on the calling thread.
        ServiceSession service = new ServiceSession((who, command, args) -> command.equals("known"), Runnable::run);
        // Kind 1 with an accepted command sends no answer; with any other command it answers
        // ERROR_NOT_SUPPORTED.
        new CallbackTask(service, new ServiceToken(), "known", null, answer, 1).run();
        assertFalse(answer.sent);
        new CallbackTask(service, new ServiceToken(), "other", null, answer, 1).run();
        assertEquals(CacheLoadTask.ERROR_NOT_SUPPORTED, answer.code);

        File file = File.createTempFile("out", ".txt");
        List<Object> replies = new ArrayList<>();
        MethodChannel.Result sink = new MethodChannel.Result() {
            public void success(Object r) { replies.add(r); }
            public void notImplemented() {}
            public void error(String code, String m, Object d) { replies.add(code); }
        };
        // Kind 2 writes the text to the file, then replies success with the file's path.
        new CallbackTask(null, sink, "text", file, null, 2).run();
        assertEquals(List.of(file.getPath()), replies);
        assertEquals("text", Files.readString(file.toPath()));

        BinaryMessenger messenger = new BinaryMessenger();
        InstanceRegistry instances = new InstanceRegistry();
        webview.WebViewClientHost client = new webview.WebViewClientHost(new webview.WebInstanceManager(new h7_2(messenger, instances)));
        String channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest";
        List<Object> sent = new ArrayList<>();
        messenger.setDartHandler(channel, (call, result) -> { sent.add(call.arguments); result.success(null); });
        // Kind 4 sends the login request on the pigeon channel only once the client is in the
        // instance registry, so the run before add sends nothing. The message carries the client,
        // a null, then realm, account and args.
        new CallbackTask(client, null, "realm", "account", "args", 4).run();
        idle();
        assertTrue(sent.isEmpty());
        instances.add(client);
        new CallbackTask(client, null, "realm", "account", "args", 4).run();
        idle();
        assertEquals(List.of(Arrays.asList(client, null, "realm", "account", "args")), sent);
    }

    @Test
    public void watchLinkResultsComeBackThroughTheTasks() {
        WatchLinkActivity activity = Robolectric.buildActivity(WatchLinkActivity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).setPositiveButton("ok", null).create();
        dialog.show();
        Button button = dialog.getButton(-1);
        button.setEnabled(false);
        // Kind 3 gets a loopback address on port 1 and a code; after idle, the button is enabled
        // again with the label meaning try again.
        new CallbackTask(activity, "127.0.0.1:1", "ABCDEFGHJKMNPQRS", dialog, button, 3).run();
        idle();
        assertTrue(button.isEnabled());
        assertEquals("Tentar de novo", button.getText().toString());
        // ActionTask with kind 8 finishes the activity.
        new ActionTask(activity, "Watch", dialog, button, 8).run();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callbackAdapterResolvesButtonsAndReportsToListeners() throws Exception {
        b0_2 owner = new b0_2(Looper.getMainLooper());
        z0_2 controller = new z0_2(owner);
        List<Object> seen = new ArrayList<>();
        owner.c.listeners.add("listener");
        owner.c.queued.add(seen::add);
        // Kind 7 sets controller.r to the given list, and the queued consumer receives listener.
        new CallbackAdapter(7, new x5.h0_2(List.of("play")), 1).f(controller);
        assertEquals(List.of("play"), controller.r);
        assertEquals(List.of("listener"), seen);
        owner.c.queued.add(seen::add);
        // Kind 8 leaves the queued consumer uncalled and records a sent result whose first element
        // is 8.
        new CallbackAdapter(8, new x5.h0_2(List.of("play")), 1).f(controller);
        assertEquals(1, seen.size());
        assertEquals(8, controller.sentResults.get(1)[0]);

        // The lambda packs seq and reason into one number, seq * 10 + reason, so 24 stands for seq
        // 2 with reason 4.
        new CallbackAdapter(controller, 4, 0).i((value, seq, reason) -> seen.add(seq * 10 + reason), 2);
        assertEquals(24, seen.get(1));
    }

    @Test
    public void dispatchTaskTellsTheSessionCallbackOfADisconnectAndQueuesCommands() {
        Connection session = new Connection();
        List<Object> told = new ArrayList<>();
        // The proxy records the second argument of every SessionCallback call.
        session.listener = (SessionCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SessionCallback.class},
                (proxy, method, args) -> told.add(args[1]));
        ControllerInfo ui = controller(Connection.SYSTEM_UI_PACKAGE, null, null);
        ControllerInfo app = controller("app", null, null);
        session.pendingRemoval = true;
        // Kind 0 leaves pendingRemoval set for the system UI controller and for an app controller
        // that is not yet tracked; once app is tracked, the run clears it.
        new DispatchTask(session, ui, 0).run();
        new DispatchTask(session, app, 0).run();
        assertTrue(session.pendingRemoval);
        session.trackedControllers.add(app);
        new DispatchTask(session, app, 0).run();
        assertFalse(session.pendingRemoval);
        session.released = true;
        new DispatchTask(session, app, 0).run();
        // Across the four runs, the callback is told of app twice and never of the system UI
        // controller.
        assertEquals(List.of(app, app), told);

        // Kind 1 queues command 12 for app on the session's dispatcher, with a callback whose
        // RequestTask target has kind 19.
        new DispatchTask(session, app, 1).run();
        Dispatcher.Queued queued = session.dispatcher.queue.get(0);
        assertSame(app, queued.controller);
        assertEquals(12, queued.command);
        assertEquals(19, ((RequestTask) ((ActionDispatcher) queued.callback).target).kind);
    }
}
