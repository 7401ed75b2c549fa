/*
 * Runs one of several deferred callbacks, chosen by kind and fed by five untyped fields that run
 * casts back to the types each branch expects. Kind 0, set only by the typed constructor, runs a
 * task and attaches a completion listener. Kind 1 hands a custom command to a session handler.
 * Kinds 2 and 3 forward to static handlers of a plugin and an activity. Kind 4 and every other
 * kind relay a WebView login or HTTP auth request to Flutter over a Pigeon channel. The generic
 * constructor stores its fourth argument in field fifth and its fifth in field fourth, and run
 * reads the fields with that swap in mind.
 */
package app.mediasession;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.internal.cast.h7_2;
import com.google.common.util.concurrent.MoreExecutors;
import com.dornenia.app.NetworkOutputsPlugin;
import com.dornenia.app.WatchLinkActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import webview.InstanceRegistry;
import webview.ReplyCallback;
import webview.WebError;
import webview.WebInstanceManager;
import webview.WebPlatformMessage;
import webview.WebViewClientHost;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch run takes: 0 to 4 each have their own case, and any other value falls
     * through to the HTTP auth relay.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fifth;
    public final Object fourth;

    /**
     * Typed form for kind 0 only; unlike the generic constructor it keeps fourth in field fourth
     * and fifth in field fifth, so case 0 finds the QueueState in fourth.
     */
    public CallbackTask(Pigeon first, Task second, AtomicBoolean third, QueueState fourth, AtomicBoolean fifth) {
        kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Pigeon owner = (Pigeon)first;
                Task task = (Task)second;
                AtomicBoolean stateFlag = (AtomicBoolean)third;
                QueueState finishControllerCallback = (QueueState)fourth;
                AtomicBoolean sessionCallbackRemoved = (AtomicBoolean)fifth;
                // With the direct executor the listener runs on whichever thread completes the returned
                // future.
                task.run().addListener(new ActionTask(owner, stateFlag, finishControllerCallback, sessionCallbackRemoved), MoreExecutors.directExecutor());
                return;
            case 1:
                ServiceSession session = (ServiceSession)first;
                ServiceToken controllerInfo = (ServiceToken)second;
                String customCommand = (String)third;
                // The bundle comes from field fifth, which the generic constructor filled from its
                // fourth argument.
                Bundle configuration = (Bundle)fifth;
                ActivityRecord responseState = (ActivityRecord)fourth;
                // Commands the handler does not take are run on the session's executor.
                if (!session.handler.handleCustomCommand(controllerInfo, customCommand, configuration)) {
                    // The fallback task receives the same command and bundle that the handler
                    // declined, plus the response state from field fourth.
                    session.executor.execute(new CacheLoadTask(session, responseState, customCommand, configuration));
                }
                return;
            case 2:
                // Field fifth carries the File given as the generic constructor's fourth argument,
                // and field fourth carries the fifth argument, typed only as Object.
                NetworkOutputsPlugin.handleOutputFile((NetworkOutputsPlugin)first, (MethodChannel.Result)second, (String)third, (File)fifth, fourth);
                return;
            case 3:
                WatchLinkActivity.handleLinkSubmit((WatchLinkActivity)first, (String)second, (String)third, (AlertDialog)fifth, (Button)fourth);
                return;
            case 4:
                WebViewClientHost loginClient = (WebViewClientHost)first;
                WebView loginView = (WebView)second;
                String loginRealm = (String)third;
                String account = (String)fifth;
                String args = (String)fourth;
                WebInstanceManager loginManager = loginClient.manager;
                WebPlatformMessage loginMessage = new WebPlatformMessage(2);
                // These getClass calls only force a NullPointerException at this point if the
                // manager or its api is null.
                loginManager.getClass();
                h7_2 loginApi = loginManager.api;
                loginApi.getClass();
                // A client that the api's instance registry does not hold returns here, and
                // nothing is sent to Flutter.
                if (!((InstanceRegistry) loginApi.o).containsInstance(loginClient)) {
                    WebError loginError = new WebError("missing-instance-error", "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    Pigeon pigeon = new Pigeon((BinaryMessenger) loginApi.n, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", loginApi.j(), null, 4);
                    // The list order, client, view, realm, account and args, is the positional
                    // argument order that the channel call carries.
                    pigeon.send(CollectionsKt.listOf(loginClient, loginView, loginRealm, account, args), new ReplyCallback(loginMessage, 6));
                }
                return;
            default:
                WebViewClientHost authClient = (WebViewClientHost)first;
                WebView authView = (WebView)second;
                HttpAuthHandler authHandler = (HttpAuthHandler)third;
                String host = (String)fifth;
                String authRealm = (String)fourth;
                WebInstanceManager authManager = authClient.manager;
                WebPlatformMessage authMessage = new WebPlatformMessage(2);
                // As in the login case, getClass only makes a null manager or api fail here.
                authManager.getClass();
                h7_2 authApi = authManager.api;
                authApi.getClass();
                // An unregistered client returns without sending the auth request over the
                // channel.
                if (!((InstanceRegistry) authApi.o).containsInstance(authClient)) {
                    WebError authError = new WebError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    Pigeon pigeon = new Pigeon((BinaryMessenger) authApi.n, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", authApi.j(), null, 4);
                    // The HttpAuthHandler travels in the same message list as the host and realm,
                    // after the client and view.
                    pigeon.send(CollectionsKt.listOf(authClient, authView, authHandler, host, authRealm), new ReplyCallback(authMessage, 13));
                }
        }
    }

    public CallbackTask(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fourth;
        this.fourth = fifth;
    }
}
