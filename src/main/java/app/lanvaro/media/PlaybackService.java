package app.lanvaro.media;

import app.core.AnalyticsListener;
import analytics.AnalyticsRunnable;
import bandwidth.BandwidthEstimator;
import bandwidth.ListenerEntry;
import collect.FixedList;
import collect.ListIteratorView;
import collect.TransportUtil;
import common.AudioSettings;
import common.ModuleRegistry;
import common.PlaybackControl;
import datasource.ByteSource;
import datasource.ContextDataLoader;
import datasource.ResolvingSource;
import datasource.ResolvingSourceFactory;
import datasource.SourceSpec;
import engine.AudioFocusHelper;
import engine.PlaybackSnapshot;
import engine.PlayerBuilder;
import engine.PlayerInternal;
import engine.PlayerSession;
import events.IndexedEvent;
import http.HttpSourceFactory;
import mediasession.ControllerInfo;
import mediasession.ObjectTriple;
import app.mediasession.ServiceToken;
import mediasession.SessionService;
import power.LockManager;
import support.CallbackRegistration;
import suppliers.IndexedSupplier;
import text.CueList;
import trackselection.SpatializerListener;
import trackselection.TrackChooser;
import upstream.DefaultSourceFactory;
import util.ClockProvider;
import util.RuntimeChecks;
import util.ThreadHandler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Spatializer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;

import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serviço de reprodução: mantém o player vivo em segundo plano, expõe a
 * sessão de mídia e resolve os URIs lanvaro:// via Streams.
 */
public final class PlaybackService extends SessionService {

    /**
     * Intent action that onStartCommand treats as a full stop; Companion.stop sends it.
     */
    public static final String ACTION_STOP = "app.lanvaro.media.STOP";

    public static final String SCHEME = "lanvaro";

    public static final Companion Companion = new Companion();

    /** Instância viva (para o temporizador e as ações da UI). */
    private static volatile PlaybackService instance;

    /**
     * Null before onCreate and after onDestroy; every reader copies it to a local and checks for
     * null first.
     */
    private ServiceToken mediaSession;

    /** Timestamp (ms) do fim do temporizador de sono; 0 = desligado. */
    private static volatile long sleepAt = 0;

    /**
     * Main-looper handler: the sleep and idle-stop runnables are posted here, so they run on the
     * main thread and removeCallbacks on this handler can cancel them.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The sleep timer only pauses and does not stop the service; it clears sleepAt so getSleepAt
     * reports the timer as off.
     */
    private final Runnable sleepRunnable = () -> {
        ServiceToken s = mediaSession;
        if (s != null) ((PlayerSession) s.getPlayer()).setPlayWhenReady(false);
        sleepAt = 0;
    };

    /** Para o serviço se o player segue pausado e nenhuma UI está visível. */
    private final Runnable idleStopRunnable = () -> {
        ServiceToken s = mediaSession;
        // Rechecked when it fires, because a UI may have become visible or playback resumed during
        // the delay; a visible UI keeps the service alive, and nothing re-arms this until the play
        // state changes again.
        if (s != null && !((PlayerSession) s.getPlayer()).getPlayWhenReady() && uiVisible <= 0) {
            stopAll$lanvaro_media_release();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Cliente HTTP com user agent de navegador móvel.
        HttpSourceFactory httpFactory = new HttpSourceFactory(1);
        httpFactory.userAgent = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 " +
            "Chrome/131.0 Mobile Safari/537.36";
        // Allows redirects to switch between http and https.
        httpFactory.allowCrossProtocolRedirects = true;
        // URIs lanvaro:// são trocados pela URL resolvida em resolveDataSpec.
        ResolvingSourceFactory twitchFactory = new ResolvingSourceFactory(
            new DefaultSourceFactory(this, httpFactory),
            PlaybackService::resolveDataSpec
        );

        PlayerBuilder builder = new PlayerBuilder(this);
        LanvaroSourceFactory factory = new LanvaroSourceFactory(
            this,
            () -> createTwitchDataSource(twitchFactory)
        );
        // The supplier may only be set while the builder is not built; it is marked built once,
        // right before the player is created from it.
        RuntimeChecks.checkState(!builder.built);
        builder.sourceFactorySupplier = new IndexedSupplier(factory, 1);
        RuntimeChecks.checkState(!builder.built);
        builder.built = true;
        int sdk = ClockProvider.sdkInt;
        PlayerSession player = new PlayerSession(builder);
        // Foco de áudio, pausa ao desconectar fones e locks de CPU e Wi-Fi.
        player.setAudioAttributes(
            new AudioSettings(3, 0, 1, 1, 0),
            true
        );
        player.verifyApplicationThread();
        if (!player.playerReleased) player.noisyReceiver.setEnabled(true);
        LockManager wl = player.wakeLockManager,
             wf = player.wifiLockManager;
        player.verifyApplicationThread();
        // Both locks stay enabled for the service's life; onDestroy releases them.
        wl.setEnabled(true);
        wf.setEnabled(true);
        // This listener arms the idle stop and retries after player errors.
        player.listeners.add(new PlaybackService$onCreate$player$2$1(player, this));

        // Null when the package has no launch activity; the session then gets no tap action.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // FLAG_UPDATE_CURRENT reuses the PendingIntent with request code 0 and replaces its
        // extras.
        PendingIntent tap = open != null
            ? PendingIntent.getActivity(
                this, 0, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
              )
            : null;
        Bundle emptyExtras = new Bundle(), openExtras = new Bundle();
        ListIteratorView none = TransportUtil.emptyIterator;
        FixedList eager = FixedList.EMPTY;
        PlaybackService$onCreate$1 lib = new PlaybackService$onCreate$1();
        // On API 31+ the tap intent must be an activity PendingIntent, so a wrong one fails here
        // at creation.
        if (tap != null && ClockProvider.sdkInt >= 31) {
            RuntimeChecks.checkArgument(tap.isActivity());
        }
        mediaSession = new ServiceToken(
            this,
            player,
            tap,
            eager,
            eager,
            eager,
            lib,
            emptyExtras,
            openExtras,
            new CallbackRegistration(
                new ContextDataLoader(this),
                1
            )
        );
        setMediaNotificationProvider(new PlaybackNotification(this));
    }

    @Override
    public ServiceToken onGetSession(ControllerInfo controllerInfo) {
        // Every controller gets the same session; it is null only after onDestroy.
        return mediaSession;
    }

    /** ACTION_STOP mata o serviço; qualquer outro start só garante que ele rode. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is not a stop request; it falls through to the normal start path.
        if (ACTION_STOP.equals(intent != null ? intent.getAction() : null)) {
            stopAll$lanvaro_media_release();
            // NOT_STICKY so the system does not recreate the service after an explicit stop.
            return START_NOT_STICKY;
        }
        super.onStartCommand(intent, flags, startId);
        // STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /** Deslizar o app das recentes derruba o serviço. */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops even while playing.
        stopAll$lanvaro_media_release();
    }

    /**
     * Agenda a parada por inatividade quando o player está pausado ou
     * terminou; enquanto ele toca, a parada agendada é cancelada.
     */
    final void scheduleIdleStop(PlaybackControl p) {
        // Removing first keeps at most one idle stop pending, and every new pause restarts the
        // full delay.
        handler.removeCallbacks(idleStopRunnable);
        // Only playing and not ended (state 4) cancels the stop; a pause, or an ended item even
        // with playWhenReady, arms it.
        if (p.getPlayWhenReady() && p.getPlaybackState() != 4) return;
        // 300000 ms is 5 minutes.
        handler.postDelayed(
            idleStopRunnable,
            300000
        );
    }

    private static final long IDLE_STOP_MS = 300000L;

    /**
     * Contador de UIs visíveis. Sem UI visível o idle-stop pode parar o
     * serviço.
     */
    private static volatile int uiVisible = 0;

    /** Troca um URI lanvaro:// pela URL de mídia resolvida em Streams. */
    private static SourceSpec resolveDataSpec(SourceSpec spec) throws IOException {
        // Other schemes such as http or twitch pass through unchanged.
        if (!"lanvaro".equals(spec.uri.getScheme())) return spec;
        String id = spec.uri.getHost(),
               path = spec.uri.getPath();
        String resolved;
        try {
            // An absent host is passed on as an empty id rather than null.
            if (id == null) id = "";
            if (path == null) {
                // No path, or an unknown one, falls back to audio(id).
                resolved = Streams.INSTANCE.audio(id);
            } else switch (path) {
                case "/audio":
                    // The flag is true only when query s equals "1"; if it is absent or has any
                    // other value, it is false.
                    boolean safe = "1".equals(
                        spec.uri.getQueryParameter("s")
                    );
                    // video and live both return a pair: second is used for the audio paths and
                    // first for the video paths.
                    resolved = (String) Streams.INSTANCE.video(id, safe).second;
                    break;
                case "/liveaudio":
                    resolved = (String) Streams.INSTANCE.live(id).second;
                    break;
                case "/livevideo":
                    resolved = (String) Streams.INSTANCE.live(id).first;
                    break;
                case "/video":
                    safe = "1".equals(spec.uri.getQueryParameter("s"));
                    resolved = (String) Streams.INSTANCE.video(id, safe).first;
                    break;
                default:
                    resolved = Streams.INSTANCE.audio(id);
                    break;
            }
        } catch (IOException ioe) {
            // IOExceptions propagate as they are; any other failure is wrapped so the loader
            // always sees an IOException, with a fallback message when it has none.
            throw ioe;
        } catch (Exception e) {
            String msg = e.getMessage();
            throw new IOException(
                msg != null ? msg : "Vídeo indisponível",
                e
            );
        }
        // Only the URI changes; position, length and the other fields are copied, so range
        // requests still apply to the resolved URL.
        return new SourceSpec(
            Uri.parse(resolved),
            spec.httpMethod,
            spec.httpBody,
            spec.httpHeaders,
            spec.position,
            spec.length,
            spec.key,
            spec.flags
        );
    }

    /** Fonte que entrega playlists da Twitch e delega o resto à fonte com resolução. */
    private static ByteSource createTwitchDataSource(ResolvingSourceFactory twitchContext) {
        return new TwitchPlaylistDataSource(
            new ResolvingSource(twitchContext.upstreamFactory.createDataSource(), twitchContext.resolver)
        );
    }

    @Override
    public void onDestroy() {
        // Both timers are cancelled first so neither runnable fires against a destroyed service.
        handler.removeCallbacks(sleepRunnable);
        handler.removeCallbacks(idleStopRunnable);
        // Cleared so Companion.stop and sleepTimer do nothing from now on.
        instance = null;
        ServiceToken session = mediaSession;
        if (session != null) {
            // Libera o player e a sessão de mídia.
            PlayerSession player = (PlayerSession) session.getPlayer();
            StringBuilder message = new StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.5.1] [")
                .append(ClockProvider.deviceInfo).append("] [");
            HashSet modules = ModuleRegistry.modules;
            String registered;
            synchronized (ModuleRegistry.class) {
                registered = ModuleRegistry.modulesString;
            }
            RuntimeChecks.logInfo("ExoPlayerImpl", message.append(registered).append("]").toString());
            player.verifyApplicationThread();
            player.noisyReceiver.setEnabled(false);
            LockManager holder = player.wakeLockManager;
            // Each lock may be null if it was never acquired, hence the null checks.
            holder.stayAwake = false;
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) holder.lock;
            if (wakeLock != null) wakeLock.release();
            LockManager holder2 = player.wifiLockManager;
            holder2.stayAwake = false;
            WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) holder2.lock;
            if (wifiLock != null) wifiLock.release();
            AudioFocusHelper audioFocus = player.audioFocus;
            // The listener is cleared before focus is abandoned, so the focus change is not
            // reported back to the player.
            audioFocus.listener = null;
            audioFocus.abandonFocus();
            audioFocus.setFocusState(0);
            PlayerInternal l = player.internalPlayer;
            boolean z;
            // Waits up to releaseTimeoutMs for the playback thread to release; if the thread is
            // already dead or released, the release counts as done.
            synchronized (l) {
                if (!l.released && l.playbackThread.getThread().isAlive()) {
                    l.handler.sendEmptyMessage(7);
                    l.waitUninterruptibly(
                        new IndexedSupplier(l, 2),
                        l.releaseTimeoutMs
                    );
                    z = l.released;
                } else {
                    z = true;
                }
            }
            // The release did not finish in time: one last event goes out before the listeners are
            // released.
            if (!z) {
                player.listeners.sendEvent(10, new IndexedEvent(22));
            }
            player.listeners.release();
            player.playbackInfoUpdateHandler.handler.removeCallbacksAndMessages(null);
            BandwidthEstimator bandwidthMeter = player.bandwidthMeter;
            AnalyticsListener analyticsListener = player.analyticsListener;
            CopyOnWriteArrayList listenerSnapshot = (CopyOnWriteArrayList) bandwidthMeter.eventDispatcher.listeners;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the
            // loop is allowed.
            for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) listenerSnapshot) {
                if (entry.listener == analyticsListener) {
                    entry.released = true;
                    listenerSnapshot.remove(entry);
                }
            }
            if (player.playbackInfo.sleepingForOffload) player.playbackInfo = player.playbackInfo.withEstimatedPosition();
            PlaybackSnapshot playbackInfo = player.playbackInfo.withPlaybackState(1);
            player.playbackInfo = playbackInfo;
            PlaybackSnapshot loadingInfo = playbackInfo.withLoadingPeriod(playbackInfo.periodId);
            player.playbackInfo = loadingInfo;
            // Nothing stays buffered after release: the buffered position drops to the current
            // position and the total buffered time to 0.
            loadingInfo.bufferedPositionUs = loadingInfo.positionUs;
            player.playbackInfo.totalBufferedDurationUs = 0L;
            AnalyticsListener analyticsListener2 = player.analyticsListener;
            ThreadHandler clockWrapper = analyticsListener2.handler;
            RuntimeChecks.checkNotNull(clockWrapper);
            clockWrapper.post(new AnalyticsRunnable(analyticsListener2, 0));
            TrackChooser spatializer = player.trackSelector;
            synchronized (spatializer.lock) {
                // The Spatializer listener API exists only from API 32, so older SDKs have nothing
                // to remove.
                if (ClockProvider.sdkInt >= 32) {
                    ObjectTriple helper = spatializer.spatializerHelper;
                    if (helper != null) {
                        SpatializerListener stateListener = (SpatializerListener) helper.third;
                        if (stateListener != null) {
                            // The handler and listener are cleared after removal, so a second pass
                            // skips this block.
                            if ((Handler) helper.second != null) {
                                ((Spatializer) helper.first).removeOnSpatializerStateChangedListener(stateListener);
                                ((Handler) helper.second).removeCallbacksAndMessages(null);
                                helper.second = null;
                                helper.third = null;
                            }
                        }
                    }
                }
            }
            spatializer.invalidationListener = null;
            spatializer.bandwidthMeter = null;
            player.removeSurfaceCallbacks();
            // Only a surface the player owns is released here.
            Surface surface = player.ownedSurface;
            if (surface != null) {
                surface.release();
                player.ownedSurface = null;
            }
            player.currentCues = CueList.EMPTY;
            // The noisy-receiver check in onCreate reads this flag.
            player.playerReleased = true;
            // Errors from unregistering or releasing the session are swallowed, so onDestroy still
            // reaches super.onDestroy.
            try {
                synchronized (ServiceToken.staticLock) {
                    ServiceToken.sessions.remove(
                        session.impl.sessionId
                    );
                }
                session.impl.release();
            } catch (Exception ignored) {}
        }
        // Runnables and onGetSession see no session after this.
        mediaSession = null;
        super.onDestroy();
    }

    public static final class Companion {

        private Companion() {}

        /**
         * 0 means no timer; otherwise it is a wall-clock timestamp in ms.
         */
        public final long getSleepAt() {
            return sleepAt;
        }

        /** Solicita o temporizador de sono na thread principal (ou desliga com 0). */
        public final void sleepTimer(int minutes) {
            // Runs on the main thread like the timer itself; if no service is alive when it runs,
            // the request is dropped.
            new Handler(
                Looper.getMainLooper()
            ).post(() -> {
                PlaybackService s = instance;
                if (s != null) s.setSleep$lanvaro_media_release(minutes);
            });
        }

        /** Envia ACTION_STOP ao serviço, se ele estiver rodando. */
        public final void stop(Context ctx) {
            // With no running instance nothing is sent, so stop never starts the service only to
            // stop it.
            if (instance == null) return;
            ctx.startService(
                new Intent(
                    ctx,
                    PlaybackService.class
                ).setAction(ACTION_STOP)
            );
        }

        /**
         * Each uiStarted should be paired with a uiStopped.
         */
        public final void uiStarted() {
            uiVisible++;
        }

        public final void uiStopped() {
            uiVisible--;
            // Clamped at 0 so an extra uiStopped cannot hide a later UI start from the idle stop.
            if (uiVisible < 0) uiVisible = 0;
        }
    }

    /** Rearma o temporizador com `minutes` (0 desliga). */
    public final void setSleep$lanvaro_media_release(int minutes) {
        // The previous timer is cancelled first, so calls replace each other rather than stack.
        handler.removeCallbacks(sleepRunnable);
        // For example, 30 minutes gives now + 1,800,000 ms; minutes <= 0 turns the timer off. The
        // long multiply avoids int overflow.
        sleepAt = minutes > 0 ? System.currentTimeMillis() + minutes * 60000L : 0;
        if (minutes > 0) handler.postDelayed(
            sleepRunnable,
            minutes * 60000L
        );
    }

    /**
     * Para a reprodução, limpa a fila e encerra o serviço; o temporizador de
     * sono programado é cancelado junto.
     */
    public final void stopAll$lanvaro_media_release() {
        // Timers are cancelled and sleepAt cleared before stopping, so nothing fires after
        // stopSelf.
        handler.removeCallbacks(idleStopRunnable);
        handler.removeCallbacks(sleepRunnable);
        sleepAt = 0;
        ServiceToken s = mediaSession;
        if (s != null) {
            ((PlayerSession) s.getPlayer()).stop();
            ((PlayerSession) s.getPlayer()).clearMediaItems();
        }
        // onDestroy releases the player and session.
        stopSelf();
    }
}
