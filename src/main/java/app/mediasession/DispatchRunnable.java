/*
 * Packs a target object, an argument and an integer type code into one Runnable, so that many
 * unrelated deferred actions can be posted to a Handler or executor as the same class. run()
 * switches on the code, casts target and argument to the types that code expects, and performs one
 * small action: registering a media controller callback, completing or reading a future,
 * delivering a plugin or file-channel result, or updating text-input clients. The creator must
 * pair each code with matching object types, because a mismatch only fails with ClassCastException
 * when run() executes. Codes 0 to 28 each have their own case, and any other code falls to the
 * default branch, which updates a player session's last value.
 */
package app.mediasession;

import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import app.audio.DispatchTask;
import app.audio.PlayerEvent;
import app.audio.PlayerHolder;
import app.audio.RendererOwner;
import app.channel.FileChannelResult;
import app.channel.TextInputHolder;
import app.common.FormatValue;
import app.common.StateValue;
import app.compat.CallbackRegistration;
import app.core.AnalyticsDispatcher;
import app.core.AnalyticsEvent;
import app.core.PlayerEventAction;
import app.errors.Failures;
import app.files.FileChannelHolder;
import app.futures.ResultFuture;
import app.futures.SetterFuture;
import app.images.BitmapLoader;
import app.input.InputState;
import app.input.TextInputClient;
import app.input.TextInputConfig;
import app.media.AnalyticsPayload;
import app.media.ControllerCallbackStub;
import app.media.ControllerIdentity;
import app.media.ControllerRecord;
import app.media.ListenerParcel;
import app.media.PlatformSessionHolder;
import app.media.RemoteControllerStub;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MessageCodec;
import app.player.PlayerAccess;
import app.player.PlayerSession;
import app.player.SyncLock;
import app.render.MediaItemHolder;
import app.renderers.RendererHolder;
import app.renderers.RendererRegistry;
import app.requests.PlaybackRequest;
import app.saving.FileWriteResult;
import app.source.EventListenerSet;
import app.source.MediaItemsListener;
import app.source.MediaPeriodKey;
import app.streaming.ChannelHolder;
import app.streaming.ChannelRequest;
import app.streaming.ChannelStore;
import app.tracking.ChannelRegistry;
import app.tracking.ChannelSubscription;
import app.lanvaro.media.Playback;
import app.util.ClockProvider;
import app.util.LogHelper;
import app.util.ResultConsumer;
import app.webview.InstanceRegistry;
import app.webview.WebError;
import app.webview.WebInstanceManager;
import app.webview.WebMessageHolder;
import app.webview.WebPlatformMessage;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.cast.h7_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.dornenia.app.CustomWebViewService;
import com.dornenia.app.DownloadEventsPush;
import com.dornenia.app.LanvaroCatalogPlugin;

import java.io.IOException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken by run(). It is final, so one instance always performs the same
     * action however often it runs.
     */
    public final int type;
    /**
     * Receiver of the action. Its class is fixed by the type code and is only checked by the cast
     * inside run().
     */
    public final Object target;
    /**
     * Second object handed to the action, such as a result, callback, future, URI or state value,
     * cast per case.
     */
    public final Object argument;

    /**
     * The parameter order is target, argument, then type code, which differs from the field order.
     */
    public DispatchRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Builds a code-2 task that runs the given action for a session. The controller parameter is
     * not stored, so the action must capture anything it needs itself.
     */
    public DispatchRunnable(MediaSessionImpl session, ControllerInfo controller, Runnable action) {
        this.type = 2;
        this.target = session;
        this.argument = action;
    }

    @Override
    public void run() {
        // Each case casts target and argument to the classes its code implies. A wrong pairing
        // throws ClassCastException here rather than at construction.
        switch (this.type) {
            case 0: {
                MediaControllerHolder controllerHolder = (MediaControllerHolder) this.target;
                ListenerParcel parcel = (ListenerParcel) this.argument;
                // A new registration is built from the controller and parcel before the callback
                // is checked, so it is set even when the callback turns out to be null.
                controllerHolder.registration = new CallbackRegistration(controllerHolder.controller, parcel);
                CallbackHolder callbackHolder = controllerHolder.callback;
                Handler handler = controllerHolder.owner.handler;
                if (callbackHolder != null) {
                    CallbackRegistration registration = controllerHolder.registration;
                    // Set.add returns false for a callback that is already present, so a second
                    // registration only logs a warning and never reaches the platform controller
                    // or the stub.
                    if (!((Set) registration.callbacks).add(callbackHolder)) {
                        Log.w("MediaControllerCompat", "the callback has already been registered");
                        break;
                    } else {
                        // With no owner handler, a Handler is created for the current thread,
                        // which only works if that thread has a Looper.
                        if (handler == null) {
                            handler = new Handler();
                        }
                        callbackHolder.setHandler(handler);
                        ControllerRecord record = (ControllerRecord) registration.record;
                        record.controller.registerCallback(callbackHolder.compat, handler);
                        Object lock = record.lock;
                        // The record's lock guards callbackStubs and pending together with the
                        // remote stub lookup, so other code holding the same lock sees them change
                        // as one step.
                        synchronized (lock) {
                            RemoteControllerStub remoteControllerStub = record.platformHolder.remoteStub();
                            // When the remote stub is known, a per-callback binder stub is
                            // created, remembered in callbackStubs and registered remotely.
                            // Otherwise the callback is queued in pending with its stub cleared.
                            if (remoteControllerStub != null) {
                                ControllerCallbackStub controllerCallbackStub = new ControllerCallbackStub(callbackHolder);
                                record.callbackStubs.put(callbackHolder, controllerCallbackStub);
                                callbackHolder.stub = controllerCallbackStub;
                                try {
                                    remoteControllerStub.registerCallbackStub(controllerCallbackStub);
                                    // Event 13 is posted only after remote registration succeeds.
                                    // On RemoteException the error is logged and the event is
                                    // skipped.
                                    callbackHolder.postEvent(13, null, null);
                                } catch (RemoteException remoteException) {
                                    Log.e("MediaControllerCompat", "Dead object in registerCallback.", (Throwable)remoteException);
                                }
                                break;
                            } else {
                                callbackHolder.stub = null;
                                record.pending.add(callbackHolder);
                                break;
                            }
                        }
                    }
                } else {
                    // A null callback is reported through the helper, and nothing is added to the
                    // registration or the controller.
                    StringBuilderHelper.raiseError("callback must not be null");
                    break;
                }
            }
            case 19: {
                FileChannelHolder fileChannelHolder = (FileChannelHolder) this.target;
                Object result = this.argument;
                // Hands the stored result straight to the channel's success callback, with no
                // guard around the delivery.
                fileChannelHolder.channel.success(result);
                break;
            }

            case 26: {
                TextInputClient textInputClient = (TextInputClient) target;
                TextInputConfig textInputConfig = (TextInputConfig) this.argument;
                // getClass() throws NullPointerException at this point when the client is null,
                // before either hook runs.
                textInputClient.getClass();
                // Order matters: onAttach runs while the client still holds its old config, and
                // onConfigured runs only after the new config is assigned.
                textInputConfig.onAttach.run();
                textInputClient.config = textInputConfig;
                textInputClient.onConfigured.run();
                break;
            }
            case 1: {
                ControllerState controllerState = (ControllerState) this.target;
                ControllerListener controllerListener = (ControllerListener) this.argument;
                // A cancelled controller state makes run() return at once, so the listener is
                // never called after cancellation.
                if (controllerState.cancelled) {
                    return;
                }
                controllerListener.handle(controllerState);
                break;
            }
            case 15: {
                CustomWebViewService.dispatchMessage((CustomWebViewService) this.target, (String) this.argument);
                break;
            }
            case 2: {
                MediaSessionImpl mss = (MediaSessionImpl) this.target;
                Runnable runnableCache = (Runnable) this.argument;
                // getClass() only forces a NullPointerException for a null session. The action
                // then runs on whatever thread executes this task.
                mss.getClass();
                runnableCache.run();
                break;
            }
            case 3: {
                MediaSessionImpl impl = (MediaSessionImpl) this.target;
                SetterFuture future = (SetterFuture) this.argument;
                // The position info is computed when the task runs, not when it was created, so it
                // reflects the session at that moment.
                future.complete(impl.createPositionInfo());
                break;
            }
            case 4: {
                MediaSessionImpl mss = (MediaSessionImpl) this.target;
                MediaItemSource item = (MediaItemSource) this.argument;
                MediaSessionLegacyStub stub = mss.legacyStub;
                // Installs a new item source in order: it is stored, a SessionListener is
                // subscribed and saved, the legacy callback is told about the change, the platform
                // session is activated, and then the current state and info are copied.
                mss.mediaItemSource = item;
                SessionListener listener = new SessionListener(mss,item);
                item.addListener(listener);
                mss.sessionListener = listener;
                try {
                    // A RemoteException from the legacy callback is only logged, so the platform
                    // session is still activated and the state is still copied.
                    stub.legacyCallback.onPlayerChanged(0,item);
                } catch (RemoteException e) {
                    LogHelper.error("MediaSessionImpl", "Exception in using media1 API", e);
                }
                AnalyticsPayload listeners = stub.compatSession;
                ((PlatformSessionHolder)listeners.sessionHolder).session.setActive(true);
                Iterator iterator = ((ArrayList)listeners.pendingListeners).iterator();
                // The state and info are copied only when no pending listeners are queued.
                if (!iterator.hasNext()) {
                    mss.itemState = item.currentState();
                    mss.updateState(item.currentInfo());
                } else {
                    iterator.next().getClass();
                    Failures.unreachable();
                }
                break;
            }
            case 5: {
                Future result = (ResultFuture) this.target;
                ResultReceiver callback = (ResultReceiver) this.argument;
                SessionResult sessionResult = null;
                try {
                    // get() blocks the running thread until the custom command's future completes.
                    sessionResult = (SessionResult) result.get();
                    LogHelper.checkNotNull(sessionResult, "SessionResult must not be null");
                } catch (CancellationException cancellationException) {
                    // Cancellation maps to result code 1, and an execution failure or interruption
                    // maps to -1. The receiver therefore still gets a code when the command fails.
                    // For example, a cancelled future sends code 1 with the extras of
                    // SessionResult(1).
                    LogHelper.warn("MediaSessionLegacyStub", "Custom command cancelled", cancellationException);
                    sessionResult = new SessionResult(1);
                } catch (ExecutionException | InterruptedException executionException) {
                    LogHelper.warn("MediaSessionLegacyStub", "Custom command failed", executionException);
                    sessionResult = new SessionResult(-1);
                }
                callback.send(sessionResult.resultCode, sessionResult.extras);
                break;
            }
            case 6: {
                MediaSessionImpl session = (MediaSessionImpl) this.target;
                Intent intent = (Intent) this.argument;
                // When there is no notification controller, a ControllerInfo is built from the
                // package of the intent's component. If the intent has no component, the service
                // class name is used instead.
                ControllerInfo caller = session.notificationController();
                if (caller == null) {
                    ComponentName mediaButtonReceiverComponentName = intent.getComponent();
                    String packageName = mediaButtonReceiverComponentName != null ? mediaButtonReceiverComponentName.getPackageName() : "androidx.media3.session.MediaSessionService";
                    ControllerIdentity remoteUserInfo = new ControllerIdentity(packageName, -1, -1);
                    int libraryVersion = 7;
                    Bundle tokenExtras = Bundle.EMPTY;
                    caller = new ControllerInfo(remoteUserInfo, 1005001300, libraryVersion, false, null, tokenExtras);
                }
                // A false result means the session did not handle the button; that case is only
                // logged.
                boolean handlerKilled = session.handleMediaButtonIntent(caller, intent);
                if (!handlerKilled) {
                    LogHelper.warn("MSessionService", "Ignored unrecognized media button intent.");
                }
                break;
            }
            case 7: {
                SessionRegistry sessionRegistry = (SessionRegistry) this.target;
                ControllerKey key = (ControllerKey) this.argument;
                // The pending future is removed from the registry and cancelled only if one was
                // there. The key's pending callback is cleared either way.
                ResultFuture future = (ResultFuture) sessionRegistry.pendingFutures.remove(key);
                if (future != null) {
                    FutureUtil.cancelFuture(future);
                }
                key.impl.pendingCallback = null;
                break;
            }
            case 8: {
                SessionServiceImpl sessionServiceImpl = (SessionServiceImpl) this.target;
                IInterface iInterface = (CollectVisitor) this.argument;
                ControllerStore controllerStore = sessionServiceImpl.store;
                // The controller is found by the binder of the given interface and removed. An
                // unknown binder leaves the store unchanged.
                ControllerInfo controllerInfo = controllerStore.findController(iInterface.asBinder());
                if (controllerInfo != null) {
                    controllerStore.removeController(controllerInfo);
                    break;
                }
                break;
            }
            case 9: {
                SessionServiceImpl sessionServiceImpl = (SessionServiceImpl) this.target;
                ControllerInfo controllerInfo = (ControllerInfo) this.argument;
                ControllerStore controllerStore = sessionServiceImpl.store;
                // Adds the controller to the service's store on the thread that runs this task.
                controllerStore.addController(controllerInfo);
                break;
            }
            case 10: {
                ListenableFuture playbackHolder = (ListenableFuture) this.target;
                Function1 listener = (Function1) this.argument;
                // Delegates to Playback, which receives the finished future together with the
                // listener that should get its value.
                Playback.deliverResult(playbackHolder, listener);
                break;
            }
            case 11: {
                PlayerHolder playerHolder = (PlayerHolder) this.target;
                SyncLock lock = (SyncLock) this.argument;
                // waits until the lock is free before reporting
                synchronized (lock) {
                }
                PlayerAccess playerAccess = playerHolder.access;
                int v = ClockProvider.version;
                AnalyticsDispatcher analytics = playerAccess.session.analytics;
                // Dispatches analytics event 1013 with AnalyticsEvent(20), stamped with the event
                // time of the period the tracker is currently reading.
                analytics.dispatch(analytics.createEventTime((MediaPeriodKey) analytics.periodTracker.readingPeriod), 1013, new AnalyticsEvent(20));
                break;
            }
            case 12: {
                MediaItemHolder mediaItemHolder = (MediaItemHolder) this.target;
                PlayerEvent event = (PlayerEvent) this.argument;
                PlayerHolder listeners = ((RendererOwner)mediaItemHolder.owner).eventDispatcher;
                Handler listenersHandler = listeners.handler;
                // The event is forwarded by posting a code-2 DispatchTask on the dispatcher's
                // handler. With no handler the event is dropped.
                if (listenersHandler != null) {
                    listenersHandler.post(new DispatchTask(listeners, event, 2));
                    break;
                }
                break;
            }
            case 13: {
                RendererHolder rendererHolder = (RendererHolder) this.target;
                FormatValue format = (FormatValue) this.argument;
                RendererRegistry rendererRegistry = rendererHolder.registry;
                // A renderer is acquired only when the registry has at least one renderer and this
                // holder has not been released. The holder is then tracked in holders; otherwise
                // nothing changes.
                if (rendererRegistry.rendererCount != 0 && !rendererHolder.released) {
                    Looper looper = rendererRegistry.looper;
                    // Fails with NullPointerException if the registry has no looper, before
                    // anything is acquired.
                    looper.getClass();
                    rendererHolder.renderer = rendererRegistry.acquire(looper, rendererHolder.trackType, format, false);
                    rendererRegistry.holders.add(rendererHolder);
                    break;
                }
                break;
            }
            case 14: {
                BitmapLoader bitmapLoader = (BitmapLoader) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                // The bitmap is handed to the loader's static load method together with the loader
                // instance.
                BitmapLoader.load(bitmapLoader, bitmap);
                break;
            }
            case 16: {
                LanvaroCatalogPlugin plugin = (LanvaroCatalogPlugin) this.target;
                EventChannel.EventSink message = (EventChannel.EventSink) this.argument;
                // Passes the plugin and the event sink to the download events handler, which owns
                // all further delivery.
                DownloadEventsPush.handleMessage(plugin, message);
                break;
            }
            case 17: {
                ChannelHolder subscriptionHolder = (ChannelHolder) this.target;
                ChannelRequest request = (ChannelRequest) this.argument;
                FileDescriptorHolder fdHolder = subscriptionHolder.source;
                Uri uri = request.uri;
                // The request's URI must already have a subscription, because the lookup result is
                // used directly to force a reload.
                ChannelSubscription subscription = (ChannelSubscription) ((ChannelRegistry) ((ChannelStore) fdHolder.store).channels).subscriptions.get(uri);
                subscription.reload(true);
                break;
            }
            case 18: {
                ChannelSubscription subscription = (ChannelSubscription) this.target;
                Uri downloadUri = (Uri) this.argument;
                // paused is cleared before load is called, so the subscription is already unpaused
                // when loading starts.
                subscription.paused = false;
                subscription.load(downloadUri);
                break;
            }
            case 20: {
                ((ResultConsumer) this.target).accept(this.argument);
                break;
            }
            case 21: {
                MediaItemsListener listener = (MediaItemsListener) this.target;
                PlaybackRequest item = (PlaybackRequest) this.argument;
                // Forwards the playback request to the listener on the thread that runs this task.
                listener.onRequest(item);
                break;
            }
            case 22: {
                ((FileWriteResult) this.target).success(((Uri) this.argument).getPath());
                break;
            }
            case 23: {
                ((FileWriteResult) this.target).error("Error while saving file", ((IOException) this.argument).getMessage());
                break;
            }
            case 24: {
                FileChannelHolder fileChannelHolder = (FileChannelHolder) this.target;
                Object result = this.argument;
                // Same delivery as code 19, except that an OutOfMemoryError raised while
                // delivering the result is turned into an out_of_memory error reply.
                FileChannelResult fileLogListener = fileChannelHolder.channel;
                try {
                    fileLogListener.success(result);
                } catch (OutOfMemoryError outOfMemoryError) {
                    fileLogListener.error("out_of_memory", "Selected files are too large to load into memory.", null);
                }
                break;
            }
            case 25: {
                WebMessageHolder webMessageHolder = (WebMessageHolder) this.target;
                String message = (String) this.argument;
                WebInstanceManager webInstanceManager = webMessageHolder.manager;
                WebPlatformMessage message2 = new WebPlatformMessage(0);
                // These getClass() calls throw NullPointerException early when the message or the
                // api object is null.
                message.getClass();
                h7_2 webViewFlutterApi = webInstanceManager.api;
                webViewFlutterApi.getClass();
                // A message is sent only when the holder is registered with the instance registry.
                // The outgoing list holds the holder first and the string second.
                if (((InstanceRegistry) webViewFlutterApi.o).contains(webMessageHolder)) {
                    BinaryMessenger binaryMessenger = (BinaryMessenger) webViewFlutterApi.n;
                    MessageCodec codec = webViewFlutterApi.j();
                    // The channel name must match the handler name registered on the Dart side, or
                    // the message is never received.
                    ControllerStore controllerStore = new ControllerStore(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, (Object) null, 4);
                    controllerStore.send(CollectionsKt.listOf(webMessageHolder, message), new EventListenerSet(message2, 17));
                    break;
                } else {
                    WebError webImplErrors = new WebError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                    break;
                }
            }
            case 27: {
                TextInputHolder textInputHolder = (TextInputHolder) this.target;
                TextInputClient inputClient = (TextInputClient) this.argument;
                // Activates a text input client under the holder's lock. It cancels any pending
                // removal, adds the client, and may drop its config entry; then it notifies the
                // new client first and every earlier client after.
                synchronized (textInputHolder) {
                    // The copy is taken before the add, so the loop below notifies the clients
                    // that were present beforehand. A client that was already present is therefore
                    // notified twice.
                    HashSet<TextInputClient> prevClients = new HashSet<>((HashSet<TextInputClient>) textInputHolder.clients);
                    HashSet pendingRemovals = (HashSet) textInputHolder.pendingRemoval;
                    pendingRemovals.remove(inputClient);
                    ((HashSet) textInputHolder.clients).add(inputClient);
                    TextInputConfig currentTextInputConfig = inputClient.config;
                    io.flutter.plugin.editing.i_2 editingState;
                    // The config entry is only removed when the client's editing state is missing
                    // or inactive. Removal also needs a config with a non-null key, since a null
                    // config yields a null key and skips the removal.
                    if (currentTextInputConfig == null || (editingState = currentTextInputConfig.editingState) == null
                            || !((InputState) editingState.n_2).isActive()) {
                        currentTextInputConfig = inputClient.config;
                        Object configKey = currentTextInputConfig != null ? currentTextInputConfig.key() : null;
                        if (configKey != null) {
                            HashMap configMap = (HashMap) textInputHolder.configs;
                            currentTextInputConfig = inputClient.config;
                            Object removedKey = currentTextInputConfig != null ? currentTextInputConfig.key() : null;
                            configMap.remove(removedKey);
                        }
                    }
                    textInputHolder.notifyClient(inputClient);
                    for (TextInputClient previousClient : prevClients) {
                        textInputHolder.notifyClient(previousClient);
                    }
                }
                break;
            }
            case 28: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                int i = JobInfoSchedulerService.n;
                // Passing false as wantsReschedule tells JobScheduler the job is done and should
                // not be retried.
                service.jobFinished(jobParameters, false);
                break;
            }
            default: {
                PlayerHolder playerHolder = (PlayerHolder) this.target;
                StateValue previousSessionPositionInfo = (StateValue) this.argument;
                PlayerAccess playerAccess = playerHolder.access;
                int v = ClockProvider.version;
                PlayerSession player = playerAccess.session;
                // lastValue is set before the event is sent, so listeners handling event 25
                // already see the new value on the session.
                player.lastValue = previousSessionPositionInfo;
                player.listeners.sendEvent(25, new PlayerEventAction(previousSessionPositionInfo));
                break;
            }
        }
    }
}
