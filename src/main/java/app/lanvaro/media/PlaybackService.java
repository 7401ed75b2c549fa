package app.lanvaro.media;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.ResolvingDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Serviço de reprodução: mantém o player vivo em segundo plano, expõe a
 * sessão de mídia e resolve os URIs lanvaro:// via Streams.
 */
public final class PlaybackService extends MediaSessionService {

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
    private MediaSession mediaSession;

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
    private final Runnable sleepRunnable = new PlaybackServiceRunnable(this, 0);

    static void runSleep(PlaybackService service) {
        MediaSession s = service.mediaSession;
        if (s != null) s.getPlayer().setPlayWhenReady(false);
        sleepAt = 0;
    }

    /** Para o serviço se o player segue pausado ou terminou e nenhuma UI está visível. */
    private final Runnable idleStopRunnable = new PlaybackServiceRunnable(this, 1);

    static void runIdleStop(PlaybackService service) {
        MediaSession s = service.mediaSession;
        // Rechecked when it fires, because a UI may have become visible or playback resumed during
        // the delay; a visible UI keeps the service alive, and nothing re-arms this until the play
        // state changes again. An ended item stops it as a pause does, as scheduleIdleStop arms.
        if (s != null && !(s.getPlayer().getPlayWhenReady() && s.getPlayer().getPlaybackState() != Player.STATE_ENDED)
                && uiVisible <= 0) {
            service.stopAll$lanvaro_media_release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Cliente HTTP com user agent de navegador móvel.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
            .setUserAgent("Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 " +
                "Chrome/131.0 Mobile Safari/537.36")
            // Allows redirects to switch between http and https.
            .setAllowCrossProtocolRedirects(true);
        // URIs lanvaro:// são trocados pela URL resolvida em resolveDataSpec.
        ResolvingDataSource.Factory twitchFactory = new ResolvingDataSource.Factory(
            new DefaultDataSource.Factory(this, httpFactory),
            PlaybackService::resolveDataSpec
        );

        LanvaroSourceFactory factory = new LanvaroSourceFactory(
            this,
            () -> createTwitchDataSource(twitchFactory)
        );
        // Foco de áudio, pausa ao desconectar fones e locks de CPU e Wi-Fi; both locks stay
        // enabled for the service's life, and onDestroy releases them.
        ExoPlayer player = new ExoPlayer.Builder(this)
            .setMediaSourceFactory(factory)
            .setAudioAttributes(
                new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(),
                true
            )
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build();
        // This listener arms the idle stop and retries after player errors.
        player.addListener(new PlayerListener(player, this));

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
        MediaSession.Builder session = new MediaSession.Builder(this, player)
            .setCallback(new PlaybackSessionCallback());
        if (tap != null) session.setSessionActivity(tap);
        mediaSession = session.build();
        setMediaNotificationProvider(new PlaybackNotification(this));
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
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
    final void scheduleIdleStop(Player p) {
        // Removing first keeps at most one idle stop pending, and every new pause restarts the
        // full delay.
        handler.removeCallbacks(idleStopRunnable);
        // Only playing and not ended (state 4) cancels the stop; a pause, or an ended item even
        // with playWhenReady, arms it.
        if (p.getPlayWhenReady() && p.getPlaybackState() != Player.STATE_ENDED) return;
        handler.postDelayed(
            idleStopRunnable,
            IDLE_STOP_MS
        );
    }

    private static final long IDLE_STOP_MS = 300000L;

    /**
     * Contador de UIs visíveis. Sem UI visível o idle-stop pode parar o
     * serviço.
     */
    private static volatile int uiVisible = 0;

    /** Troca um URI lanvaro:// pela URL de mídia resolvida em Streams. */
    private static DataSpec resolveDataSpec(DataSpec spec) throws IOException {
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
                    resolved = (String) Streams.INSTANCE.video(id, safe).getSecond();
                    break;
                case "/liveaudio":
                    resolved = (String) Streams.INSTANCE.live(id).getSecond();
                    break;
                case "/livevideo":
                    resolved = (String) Streams.INSTANCE.live(id).getFirst();
                    break;
                case "/video":
                    safe = "1".equals(spec.uri.getQueryParameter("s"));
                    resolved = (String) Streams.INSTANCE.video(id, safe).getFirst();
                    break;
                default:
                    resolved = Streams.INSTANCE.audio(id);
                    break;
            }
        } catch (Exception e) {
            // IOExceptions propagate as they are; any other failure is wrapped so the loader
            // always sees an IOException, with a fallback message when it has none.
            if (e instanceof IOException) throw (IOException) e;
            String msg = e.getMessage();
            throw new IOException(
                msg != null ? msg : "Vídeo indisponível",
                e
            );
        }
        // Only the URI changes; position, length and the other fields are copied, so range
        // requests still apply to the resolved URL.
        return spec.withUri(Uri.parse(resolved));
    }

    /** Fonte que entrega playlists da Twitch e delega o resto à fonte com resolução. */
    public static DataSource createTwitchDataSource(ResolvingDataSource.Factory twitchContext) {
        return new TwitchPlaylistDataSource(
            twitchContext.createDataSource()
        );
    }

    @Override
    public void onDestroy() {
        // Both timers are cancelled first so neither runnable fires against a destroyed service.
        handler.removeCallbacks(sleepRunnable);
        handler.removeCallbacks(idleStopRunnable);
        // Cleared so Companion.stop and sleepTimer do nothing from now on.
        instance = null;
        MediaSession session = mediaSession;
        if (session != null) {
            // Libera o player e a sessão de mídia. Errors from releasing the session are
            // swallowed, so onDestroy still reaches super.onDestroy.
            session.getPlayer().release();
            try {
                session.release();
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
            ).post(() -> applySleepTimer(minutes));
        }

        static void applySleepTimer(int minutes) {
            PlaybackService s = instance;
            if (s != null) s.setSleep$lanvaro_media_release(minutes);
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
        MediaSession s = mediaSession;
        if (s != null) {
            s.getPlayer().stop();
            s.getPlayer().clearMediaItems();
        }
        // onDestroy releases the player and session.
        stopSelf();
    }
}
