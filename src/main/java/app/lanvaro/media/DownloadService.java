/*
 * Runs queued downloads one at a time in a foreground service and shows their progress in one
 * notification. Each start command puts the service in the foreground, records its start id and,
 * if no drain is running, submits work to a single-thread executor. drain pulls jobs from
 * Downloads until the queue is empty. Its progress callbacks go through onProgressUpdate, which
 * throttles notification updates. When the queue is empty, drain either schedules itself again for
 * work queued meanwhile or stops the service if no newer start has arrived.
 */
package app.lanvaro.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import format.Placeholders;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import runtime.ByteCounter;
import tasks.ServiceRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadService extends Service {
    @Deprecated
    public static final int ID = 4107;
    @Deprecated
    public static final String CHANNEL = "lanvaro.downloads";
    private static final Companion Companion = new Companion(null);
    /**
     * A single thread means drains never overlap, and the queue is always read off the main
     * thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Set by onStartCommand on the main thread and cleared by drain on the worker, so it is
     * volatile to keep both threads in step.
     */
    private volatile boolean running;
    /** The newest start's id; drain stops the service only if no later start came in. */
    private volatile int lastStartId;
    /**
     * The NotificationManager is fetched on first use, which happens in onCreate.
     */
    private final Lazy managerDelegate = LazyKt.lazy(() -> createManager(this));

    @Override
    public void onCreate() {
        super.onCreate();
        // Low importance keeps progress updates silent.
        NotificationChannel channel = new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW);
        getManager().createNotificationChannel(channel);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start replaces the notification with the indeterminate "Na fila" state, using the
        // same ID that the progress updates use.
        Notification notification = notification("Preparando download…", -1.0d);
        // From Android Q onward the foreground call also passes the data-sync service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(ID, notification);
        }
        // Recorded before the running check so that drain's finally block sees the newest id.
        lastStartId = startId;
        if (!running) {
            running = true;
            worker.execute(new ServiceRunnable(this, 6));
        }
        // If the process is killed, the system does not recreate the service; the queue in
        // Downloads holds the pending work.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // No new tasks are accepted after this, but a task already running is not interrupted.
        worker.shutdown();
        super.onDestroy();
    }

    private final void drain() {
        try {
            try {
                while (true) {
                    // A null return means the queue is empty and ends the loop.
                    JSONObject next = Downloads.INSTANCE.nextQueued$lanvaro_media_release(this);
                    if (next == null) {
                        break;
                    }
                    // The getString call throws JSONException when "id" is missing, while
                    // optString gives "" for a missing title, which then becomes "Lanvaro".
                    String id = next.getString("id");
                    String rawTitle = next.optString("title");
                    String title = !StringsKt.isBlank(rawTitle) ? rawTitle : "Lanvaro";
                    // Each download gets a fresh counter, so throttle timing never carries over
                    // from the previous item.
                    ByteCounter tuple = new ByteCounter();
                    getManager().notify(ID, notification(title, 0.0d));
                    Downloads.INSTANCE.run$lanvaro_media_release(this, next, new DownloadCallback(tuple, this, id, title, 0));
                }
            } finally {
                // restart if more work was queued meanwhile, otherwise shut down; the start id is
                // read first, so a start that comes after the queue check keeps the service
                int startId = this.lastStartId;
                // Clearing the flag before the queue check lets a start arriving now schedule its
                // own drain instead of relying on this one.
                this.running = false;
                if (Downloads.INSTANCE.hasQueued$lanvaro_media_release(this)) {
                    this.running = true;
                    this.worker.execute(new ServiceRunnable(this, 6));
                } else if (stopSelfResult(startId)) {
                    stopForeground(STOP_FOREGROUND_REMOVE);
                }
            }
        } catch (JSONException e) {
            // Rethrows the checked exception unchanged, after the finally block has run.
            throw sneakyThrow(e);
        }
    }

    private final NotificationManager getManager() {
        return (NotificationManager) managerDelegate.getValue();
    }

    /**
     * A negative progress means queued: the text is "Na fila" and the bar is indeterminate. A
     * value from 0 to 1 shows a percentage.
     */
    private final Notification notification(String title, double progress) {
        Notification.Builder ongoing = new Notification.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_lanvaro_notification)
                .setContentTitle(title)
                .setContentText(progress < 0.0d ? "Na fila" : Placeholders.wrap((int) (100 * progress), "Baixando ", "%"))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (progress >= 0.0d) {
            // Example: progress 0.437 becomes (int) 43.7 = 43, shown on a bar of 100.
            ongoing.setProgress(100, (int) (progress * 100), false);
        } else {
            ongoing.setProgress(0, 0, true);
        }
        // Tapping opens the app's launcher activity when there is one; otherwise the notification
        // has no content intent.
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntentForPackage != null) {
            Intent intent = launchIntentForPackage;
            ongoing.setContentIntent(PendingIntent.getActivity(this, 0, intent, 67108864));
        }
        Notification build = ongoing.build();
        return build;
    }

    public static final NotificationManager createManager(DownloadService downloadService) {
        return (NotificationManager) downloadService.getSystemService(NotificationManager.class);
    }

    /**
     * Example: with lastReport at 1000 ms, an update at 1400 ms is dropped and one at 1501 ms is
     * reported. Clock time goes forward only, so wall-clock changes cannot block or flood updates.
     */
    public static final Unit onProgressUpdate(ByteCounter throttle, DownloadService download, String id, String title, double progress) {
        long lastReport = throttle.lastReport;
        long millis = SystemClock.elapsedRealtime();
        // report at most every 500 ms
        if (millis - lastReport > 500) {
            throttle.lastReport = millis;
            Downloads.INSTANCE.reportProgress$lanvaro_media_release(download, id, progress);
            NotificationManager manager = download.getManager();
            manager.notify(ID, download.notification(title, progress));
        }
        return Unit.INSTANCE;
    }

    /**
     * Static entry point so code outside the class can run the private drain loop.
     */
    public static final void startDrain(DownloadService downloadService) {
        downloadService.drain();
    }

    /**
     * The generic cast lets a checked exception escape without being declared; it never returns,
     * and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
