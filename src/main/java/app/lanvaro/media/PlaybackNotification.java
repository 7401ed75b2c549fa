package app.lanvaro.media;

import mediasession.ActionFactory;
import mediasession.DefaultActionFactory;
import mediasession.NotificationCallback;
import mediasession.NotificationProvider;
import app.mediasession.ServiceToken;
import mediasession.SessionNotification;
import mediasession.SessionStyle;

import callbacks.CallbackRegistration;
import common.TransportUtil;
import compat.NotificationAction;
import compat.NotificationBuilder;
import parcel.ParcelBundles;
import playback.PlayerSession;
import runtime.ComponentHolder;
import strings.StringFormat;
import text.StringHelpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;
import androidx.wear.ongoing.OngoingActivityData;
import androidx.wear.ongoing.b_2;
import androidx.wear.ongoing.c_2;
import androidx.wear.ongoing.d_2;
import androidx.wear.ongoing.e;

/**
 * Builds the media session notification. On watches it also attaches ongoing-activity data while
 * playback is active.
 */
public final class PlaybackNotification implements NotificationProvider {
    public static final Companion Companion = new Companion(null);
    public static final int NOTIFICATION_ID = 1001;

    public static final String CHANNEL = "lanvaro_playback";
    private final Context context;
    private final NotificationManager manager;
    private final boolean watch;

    public PlaybackNotification(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(NotificationManager.class);
        // Checked once, so the watch branch is fixed for the lifetime of this provider.
        this.watch = context.getPackageManager().hasSystemFeature("android.hardware.type.watch");
    }

    /**
     * Returns early if the channel exists, so user changes to the channel are left as they are.
     */
    private final void ensureChannel() {
        if (this.manager.getNotificationChannel(CHANNEL) != null) {
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL, "Reprodu\u00e7\u00e3o", 2);
        notificationChannel.setDescription("Controles do que est\u00e1 tocando");
        notificationChannel.setShowBadge(false);
        this.manager.createNotificationChannel(notificationChannel);
    }

    private final PendingIntent stopIntent() {
        // 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT. The same intent is used for
        // swipe-to-dismiss and for the stop action, so both stop playback.
        PendingIntent service = PendingIntent.getService(this.context, 1, new Intent(this.context, PlaybackService.class).setAction("app.lanvaro.media.STOP"), 201326592);
        return service;
    }

    @Override
    public SessionNotification createNotification(ServiceToken mediaSession, TransportUtil mediaNotificationProvider, ActionFactory actionFactory, NotificationCallback onNotificationChangedCallback) {
        ensureChannel();
        PlayerSession player = (PlayerSession) mediaSession.getPlayer();
        // Player state must be read on its application thread; this check is repeated before each
        // metadata read.
        player.verifyApplicationThread();
        CharSequence titleText = player.metadata.title;
        String title = titleText != null ? titleText.toString() : null;
        String subtitle = "";
        // A null title becomes "", and a blank title then becomes "Lanvaro", so the title is
        // never empty.
        if (title == null) {
            title = "";
        }
        if (StringHelpers.isBlank(title)) {
            title = "Lanvaro";
        }
        player.verifyApplicationThread();
        CharSequence subtitleText = player.metadata.subtitle;
        String rawSubtitle = subtitleText != null ? subtitleText.toString() : null;
        if (rawSubtitle != null) {
            subtitle = rawSubtitle;
        }
        // States 4 and 1 count as not playing even while play-when-ready is set, so the button
        // offers play.
        boolean playing = player.getPlayWhenReady() && player.getPlaybackState() != 4 && player.getPlaybackState() != 1;
        PendingIntent playPause = mediaSession.impl.sessionActivity;
        NotificationBuilder builder = new NotificationBuilder(this.context, CHANNEL);
        builder.notification.icon = R.drawable.ic_lanvaro_notification;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(subtitle);
        builder.contentIntent = playPause;
        builder.category = "transport";
        builder.visibility = 1;
        builder.setFlag(8, true);
        builder.showWhen = false;
        // Flag 2 is the ongoing flag, tied to playing. The notification can be swiped away,
        // triggering stopIntent, only while not playing.
        builder.setFlag(2, playing);
        PendingIntent stopIntent = stopIntent();
        builder.notification.deleteIntent = stopIntent;
        // position of the stop action, shown in the compact view next to play/pause
        int stopIndex = 1;
        DefaultActionFactory factory = (DefaultActionFactory) actionFactory;
        builder.addAction(new NotificationAction(IconCompat.createWithResource(this.context, playing ? R.drawable.ic_ut_pause : R.drawable.ic_ut_play), playing ? "Pausar" : "Tocar", factory.createActionIntent(mediaSession, 1)));
        if (player.hasNext()) {
            NotificationAction nextAction = new NotificationAction(IconCompat.createWithResource(this.context, R.drawable.ic_ut_next), "Pr\u00f3xima",
                                       factory.createActionIntent(mediaSession, 9));
            builder.addAction(nextAction);
            stopIndex = 2;
        }
        PendingIntent pendingIntentStopIntent = stopIntent();
        builder.actions.add(new NotificationAction(R.drawable.ic_ut_stop, "Parar", pendingIntentStopIntent));
        SessionStyle style = new SessionStyle(mediaSession);
        style.compactActions = new int[]{0, stopIndex};
        builder.setStyle(style);
        // The status template has a single "#title#" part. A space is inserted only if the
        // template already has text.
        if (this.watch && playing) {
            d_2 statusBuilder = new d_2();
            statusBuilder.a.add("#title#");
            e titlePart = new e(title);
            statusBuilder.c.put("title", titlePart.a);
            StringBuilder sb = new StringBuilder();
            sb.append((Object) statusBuilder.b);
            statusBuilder.b = StringFormat.concat(sb, statusBuilder.b.length() > 0 ? " " : "", "#title#");
            CallbackRegistration status = statusBuilder.a();
            b_2 activityBuilder = new b_2(this.context, builder);
            Context context2 = this.context;
            activityBuilder.c = Icon.createWithResource(context2, R.drawable.ic_lanvaro_notification);
            activityBuilder.b = Icon.createWithResource(context2, R.drawable.ic_lanvaro_notification);
            if (playPause != null) {
                activityBuilder.e = playPause;
            }
            activityBuilder.d = status;
            activityBuilder.f = "transport";
            c_2 activity = activityBuilder.a();
            NotificationBuilder wrapped = activity.a;
            OngoingActivityData ongoingActivityData = activity.b;
            // Extras can be null on the builder and are created before the ongoing-activity data
            // is stored under the wearable key.
            if (wrapped.extras == null) {
                wrapped.extras = new Bundle();
            }
            ParcelBundles.putParcel(wrapped.extras, "android.wearable.ongoingactivities.EXTENSIONS", ongoingActivityData);
        }
        return new SessionNotification(builder.build());
    }

    @Override
    public boolean handleCustomCommand(ServiceToken mediaSession, String action, Bundle extras) {
        // No custom commands are handled, so every one is reported as unhandled.
        return false;
    }

    public static final class Companion {
        public Companion(ComponentHolder marker) {
            this();
        }

        private Companion() {
        }
    }
}
