/*
 * Packs up to four captured objects and an integer kind into one Runnable, so a caller can post
 * varied work to a Handler or executor without writing a class for each action. run() casts the
 * four slots back to the types that the chosen kind expects, then does one action. The actions
 * include a lock-guarded hand-off, media-session connection and notification steps, building a
 * queue from loaded bitmaps, releasing an audio track, forwarding Flutter WebView client
 * callbacks, and an updater step. What a slot means depends on kind alone, so a task built with
 * the wrong objects fails with a ClassCastException only once run() executes.
 */
package app.mediasession;

import app.mediasession.a2_2;
import app.mediasession.a3_2;
import app.mediasession.b0_2;
import app.mediasession.b2_2;
import app.mediasession.b4_2;
import app.mediasession.d0_2;
import app.mediasession.d1_2;
import app.mediasession.d3_2;
import app.mediasession.d4_2;
import app.mediasession.e2_2;
import app.mediasession.i2_2;
import app.mediasession.i3_2;
import app.mediasession.i4_2;
import app.mediasession.i_2;
import app.mediasession.k_2;
import app.mediasession.l_2;
import app.mediasession.m4_2;
import app.mediasession.n1_2;
import app.mediasession.p2_2;
import app.mediasession.q4;
import app.mediasession.q_2;
import app.mediasession.w_2;
import app.mediasession.z3_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.internal.cast.h7_2;
import com.dornenia.app.WatchLinkActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;

import pro.gustavolara.apps.AppUpdater;

// Runs one of several captured actions; kind selects which one.
public final class ActionTask implements Runnable {
    /**
     * What each slot holds depends on kind; the casts at the top of each case in run() show the
     * types that case expects.
     */
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final Object third;
    /**
     * Selects the case in run(); any value outside 0 to 16 falls through to the default updater
     * action.
     */
    public final int kind;

    /**
     * Builds a kind-0 task. The third argument goes into the fourth slot and the fourth argument
     * into the third, which matches the casts in case 0.
     */
    public ActionTask(i_2 lockOwner, AtomicBoolean checkFlag, QueueState pendingItem, AtomicBoolean setFlag) {
        this.kind = 0;
        this.first = lockOwner;
        this.second = checkFlag;
        this.fourth = pendingItem;
        this.third = setFlag;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                i_2 lockOwner = (i_2) first;
                AtomicBoolean checkFlag = (AtomicBoolean) second;
                QueueState pendingItem = (QueueState) fourth;
                AtomicBoolean setFlag = (AtomicBoolean) third;
                // The flag check and the hand-off both happen under lockOwner.o, so no other code
                // holding that lock can change checkFlag between them. When checkFlag is already
                // set, the item is not passed on and setFlag records that instead.
                synchronized (lockOwner.o) {
                    if (!checkFlag.get()) {
                        lockOwner.l(pendingItem);
                    } else {
                        setFlag.set(true);
                    }
                }
                return;
            case 1:
                b2_2 service = (b2_2) first;
                b6.p_2 sessionFuture = (d0_2) second;
                a2_2 listener = (a2_2) third;
                i2_2 session = (i2_2) fourth;
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    // With a zero timeout the call does not wait, so a future that has not
                    // finished yet raises TimeoutException and control goes to the catch block.
                    b0_2 controller = (b0_2) sessionFuture.get(0L, TimeUnit.MILLISECONDS);
                    b0_2 existing = service.a(session);
                    // The notification is refreshed only when the service already has a controller
                    // for this session whose I().p() is false and whose a() is not 1.
                    boolean shouldUpdate = existing != null && (!existing.I().p()) && existing.a() != 1;
                    if (shouldUpdate) {
                        listener.n.onUpdateNotificationInternal(listener.o, false);
                    }
                    controller.x(listener);
                    return;
                } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException e) {
                    // If the controller cannot be obtained for any of the caught reasons, the
                    // session is dropped from the service and the listener is not attached.
                    service.a.removeSession(session);
                    return;
                }
            case 2:
                a3_2 stub = (a3_2) first;
                AtomicInteger doneCount = (AtomicInteger) second;
                ArrayList mediaItems = (ArrayList) third;
                ArrayList bitmapFutures = (ArrayList) fourth;
                // Each finished bitmap load increments doneCount, and only the run whose increment
                // reaches the item count builds the queue. With three items, the third completion
                // sees 3 == 3 and proceeds, while the first two return without doing anything.
                if (doneCount.incrementAndGet() == mediaItems.size()) {
                    ArrayList queue = new ArrayList();
                    int index = 0;
                    // The loop runs over bitmapFutures but reads mediaItems at the same index, so
                    // the two lists must match item for item.
                    while (index < bitmapFutures.size()) {
                        b6.y bitmapFuture = (b6.y) bitmapFutures.get(index);
                        Bitmap bitmap = null;
                        // A null future or a failed load leaves bitmap null; the item still gets a
                        // description, only without a picture.
                        if (bitmapFuture != null) {
                            try {
                                bitmap = (Bitmap) i9.b_2.h(bitmapFuture);
                            } catch (CancellationException | ExecutionException e) {
                                v0.b_2.n("MediaSessionLegacyStub", "Failed to get bitmap", e);
                            }
                        }
                        b3.d0_2 description = w_2.g((s0.e0_2) mediaItems.get(index), bitmap);
                        // The loop index becomes the queue item id, so ids run 0, 1, 2 in list
                        // order.
                        queue.add(new b3.k0_2(null, description, index == -1 ? -1L : index));
                        index++;
                    }
                    d3_2.z0(((d3_2) stub.r).l, queue);
                    return;
                }
                return;
            case 3:
                i3_2 impl = (i3_2) first;
                AtomicReference resultRef = (AtomicReference) second;
                ControllerInfo controllerInfo = (ControllerInfo) third;
                r1.h0_2 doneSignal = (r1.h0_2) fourth;
                // The result is stored before doneSignal.b() is called, so any code waiting on
                // that signal finds the value already set.
                resultRef.set(impl.x.k(controllerInfo));
                doneSignal.b();
                return;
            case 4:
                d4_2 sessionStub = (d4_2) first;
                ControllerInfo connectingController = (ControllerInfo) second;
                p2_2 sessionImpl = (p2_2) third;
                q_2 controllerCallback = (q_2) fourth;
                i_2 connectedControllers = sessionStub.e_2;
                boolean connected = false;
                try {
                    try {
                        // The controller is removed from sessionStub.f before any early return, so
                        // every path below has already done this.
                        sessionStub.f.remove(connectingController);
                        // When h() is true, the callback gets b() and the connection stops here; a
                        // RemoteException from that call is ignored.
                        if (sessionImpl.h()) {
                            try {
                                controllerCallback.b();
                                return;
                            } catch (RemoteException e) {
                                return;
                            }
                        }
                        z3_2 callbackHolder = (z3_2) connectingController.d;
                        v0.b_2.j(callbackHolder);
                        IBinder binder = callbackHolder.n.asBinder();
                        e2_2 acceptance = sessionImpl.k(connectingController);
                        // A repeat request is only logged; g() below still records the controller
                        // again with the new acceptance values.
                        if (connectedControllers.t(connectingController)) {
                            v0.b_2.C("MediaSessionStub", "Controller " + connectingController + " has sent connection request multiple times");
                        }
                        connectedControllers.g(binder, connectingController, acceptance.a, acceptance.b);
                        q4 sequencedCommands = connectedControllers.q(connectingController);
                        // If no command object is found for the controller after g() registered
                        // it, the request is refused through b().
                        if (sequencedCommands == null) {
                            try {
                                v0.b_2.C("MediaSessionStub", "Ignoring connection request from unknown controller info");
                                controllerCallback.b();
                                return;
                            } catch (RemoteException e) {
                                return;
                            }
                        }
                        m4_2 player = sessionImpl.t;
                        i4_2 playerInfo = sessionStub.v(player.d0());
                        MediaSession.Token token = (MediaSession.Token) ((b3.h0_2) sessionImpl.h.l.o).c.o;
                        // Acceptance values c and d each fall back to the session's own values
                        // when null; for example, a null acceptance.c means sessionImpl.B is sent
                        // in its place.
                        l_2 connectionState = new l_2(1005001300, 4, sessionStub, sessionImpl.u, acceptance.c == null ? sessionImpl.B : acceptance.c, acceptance.d == null ? sessionImpl.C : acceptance.d, sessionImpl.r, acceptance.a, acceptance.b, player.j0(), sessionImpl.j.a.getExtras(), sessionImpl.D, playerInfo, token);
                        // h() is checked a second time after the state is built, so a session that
                        // turned h() true in the meantime still sends b() instead of the
                        // connection state.
                        if (sessionImpl.h()) {
                            try {
                                controllerCallback.b();
                                return;
                            } catch (RemoteException e) {
                                return;
                            }
                        }
                        // Callbacks of type n1_2 get the state as a binder in a Bundle under key
                        // l_2.B; all other callbacks get the Bundle that connectionState.b builds
                        // for the controller's c value.
                        if (controllerCallback instanceof n1_2) {
                            Bundle bundle = new Bundle();
                            bundle.putBinder(l_2.B, new k_2(connectionState));
                            controllerCallback.F(sequencedCommands.e(), bundle);
                        } else {
                            controllerCallback.F(sequencedCommands.e(), connectionState.b(connectingController.c));
                        }
                        // Set only after F() returns, so the catch block sends b() for a throw up
                        // to and including F(), but not for one raised in onPostConnect.
                        connected = true;
                        // onPostConnect is skipped only when sessionImpl.A is true and p2_2.i
                        // accepts this controller.
                        if (!sessionImpl.A || !p2_2.i(connectingController)) {
                            sessionImpl.e.onPostConnect(sessionImpl.k, connectingController);
                        }
                        return;
                    } catch (Throwable t) {
                        // The controller is told to disconnect whenever the connection was not completed.
                        if (!connected) {
                            try {
                                controllerCallback.b();
                            } catch (RemoteException e) {
                            }
                        }
                        // The original throwable is rethrown; if it is a RemoteException the outer
                        // catch swallows it, and any other kind leaves run().
                        throw t;
                    }
                } catch (RemoteException e) {
                    return;
                }
            case 5:
                p2_2 sessionImpl2 = (p2_2) first;
                b6.p_2 resultFuture = (b6.d0_2) second;
                v0.e task = (v0.e) third;
                b6.y input = (b6.y) fourth;
                // When h() is true the task is skipped, but the future is still completed with
                // null so that code waiting on it is released.
                if (sessionImpl2.h()) {
                    resultFuture.k(null);
                    return;
                }
                try {
                    task.accept(input);
                    resultFuture.k(null);
                    return;
                } catch (Throwable t2) {
                    resultFuture.l(t2);
                    return;
                }
            case 6:
                p2_2 sessionImpl3 = (p2_2) first;
                b4_2 controllerTask = (b4_2) second;
                ControllerInfo controllerInfo3 = (ControllerInfo) third;
                List items = (List) fourth;
                // Skips the work once h() is true; unlike case 5, there is no future here to
                // complete.
                if (sessionImpl3.h()) {
                    return;
                }
                controllerTask.b(sessionImpl3.t, controllerInfo3, items);
                return;
            case 7:
                AudioTrack audioTrack = (AudioTrack) first;
                o3.h_2 releaseListener = (o3.h_2) second;
                Handler handler = (Handler) third;
                b1.k_2 releaseEvent = (b1.k_2) fourth;
                // The finally block below runs even if flush or release throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // The listener is posted only while the handler's thread is alive, because a
                    // message posted to a handler whose thread has ended would not be delivered.
                    if (releaseListener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new d1_2(releaseListener, releaseEvent, 12));
                    }
                    // The shared executor is shut down once the last pending release is done.
                    synchronized (b1.a0_2.j0) {
                        // The decrement and the shutdown happen while holding the same lock, so
                        // two releases finishing together cannot both see zero.
                        if (--b1.a0_2.l0 == 0) {
                            b1.a0_2.k0.shutdown();
                            b1.a0_2.k0 = null;
                        }
                    }
                }
            case 8:
                // The second slot is passed without a cast, so onSendResult decides what type it
                // must have.
                WatchLinkActivity.onSendResult((WatchLinkActivity) first, second, (AlertDialog) third, (Button) fourth);
                return;
            case 9:
                d3.q_2 dispatcher = (d3.q_2) first;
                d3.a_2 target = (d3.a_2) second;
                d3.n request = (d3.n) third;
                ArrayList results = (ArrayList) fourth;
                target.a(dispatcher, request, results);
                return;
            // Makes the same call as case 9, but accepts the fourth slot as any Collection instead
            // of an ArrayList.
            case 10:
                d3.q_2 dispatcher2 = (d3.q_2) first;
                d3.a_2 target2 = (d3.a_2) second;
                d3.n request2 = (d3.n) third;
                Collection collection = (Collection) fourth;
                target2.a(dispatcher2, request2, collection);
                return;
            case 11:
                h6.j_2 channelHolder = (h6.j_2) first;
                String code = (String) second;
                String text = (String) third;
                Object details = fourth;
                // Sends an error reply through channelHolder.b, carrying the given code, message
                // and details.
                channelHolder.b.error(code, text, details);
                return;
            // Makes the same error reply as case 11.
            case 12:
                h6.j_2 channelHolder2 = (h6.j_2) first;
                String code2 = (String) second;
                String text2 = (String) third;
                Object details2 = fourth;
                channelHolder2.b.error(code2, text2, details2);
                return;
            case 13:
                l7.t0_2 client = (l7.t0_2) first;
                WebView webView = (WebView) second;
                Message message = (Message) third;
                Message message2 = (Message) fourth;
                l7.m_2 api = client.a;
                l7.o_2 noOpReply = new l7.o_2(2);
                h7_2 registrar = api.a;
                // The callback is forwarded only when the registry knows this client; if it does
                // not, an error object with the missing-instance code is created and nothing is
                // sent on the channel.
                if (!((l7.c_2) registrar.o).d(client)) {
                    new l7.a_2("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.n;
                    MessageCodec codec = registrar.j();
                    // Sends the client, the view and the two messages, in that order, as one list
                    // over the named Flutter channel.
                    new i_2(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null, 4).A(CollectionsKt.listOf(client, webView, message, message2), new l7.i0_2(noOpReply, 14));
                }
                return;
            case 14:
                l7.t0_2 client2 = (l7.t0_2) first;
                WebView webView2 = (WebView) second;
                SslErrorHandler sslErrorHandler = (SslErrorHandler) third;
                SslError sslError = (SslError) fourth;
                l7.m_2 api2 = client2.a;
                l7.o_2 noOpReply2 = new l7.o_2(2);
                h7_2 registrar2 = api2.a;
                // Follows the same pattern as case 13 for the SSL error callback, sending the
                // error handler and the error.
                if (!((l7.c_2) registrar2.o).d(client2)) {
                    new l7.a_2("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger2 = (BinaryMessenger) registrar2.n;
                    MessageCodec codec2 = registrar2.j();
                    new i_2(messenger2, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec2, null, 4).A(CollectionsKt.listOf(client2, webView2, sslErrorHandler, sslError), new l7.i0_2(noOpReply2, 15));
                }
                return;
            case 15:
                l7.t0_2 client3 = (l7.t0_2) first;
                WebView webView3 = (WebView) second;
                WebResourceRequest webResourceRequest = (WebResourceRequest) third;
                WebResourceError webResourceError = (WebResourceError) fourth;
                l7.m_2 api3 = client3.a;
                l7.o_2 noOpReply3 = new l7.o_2(2);
                h7_2 registrar3 = api3.a;
                // Follows the same pattern as case 13 for a failed request, sending the request
                // and its error.
                if (!((l7.c_2) registrar3.o).d(client3)) {
                    new l7.a_2("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger3 = (BinaryMessenger) registrar3.n;
                    MessageCodec codec3 = registrar3.j();
                    new i_2(messenger3, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec3, null, 4).A(CollectionsKt.listOf(client3, webView3, webResourceRequest, webResourceError), new l7.i0_2(noOpReply3, 11));
                }
                return;
            case 16:
                l7.t0_2 client4 = (l7.t0_2) first;
                WebView webView4 = (WebView) second;
                WebResourceRequest webResourceRequest2 = (WebResourceRequest) third;
                WebResourceResponse webResourceResponse = (WebResourceResponse) fourth;
                l7.m_2 api4 = client4.a;
                l7.o_2 noOpReply4 = new l7.o_2(2);
                h7_2 registrar4 = api4.a;
                // Follows the same pattern as case 13 for an HTTP error, sending the request and
                // its response.
                if (!((l7.c_2) registrar4.o).d(client4)) {
                    new l7.a_2("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger4 = (BinaryMessenger) registrar4.n;
                    MessageCodec codec4 = registrar4.j();
                    new i_2(messenger4, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec4, null, 4).A(CollectionsKt.listOf(client4, webView4, webResourceRequest2, webResourceResponse), new l7.i0_2(noOpReply4, 4));
                }
                return;
            default:
                // Runs the updater step, reading the four slots as activity, string, context and
                // intent.
                AppUpdater.a((Activity) first, (String) second, (Context) third, (Intent) fourth);
                return;
        }
    }

    /**
     * Stores the slots in argument order; the caller must pick a kind whose casts in run() match
     * these objects.
     */
    public ActionTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
