/*
 * Builds the media notification that Media3 posts for the playback session, from the session's
 * player state. Each call makes sure the channel exists, then reads the title, artist and playing
 * state. It adds play/pause, an optional next action and stop, with stop also used as the delete
 * intent. On watches, while playing, it attaches ongoing-activity data with the title before
 * building. It handles no custom commands.
 */
package app.lanvaro.media;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.Player;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaNotification;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaStyleNotificationHelper;

import com.google.common.collect.ImmutableList;

import kotlin.text.StringsKt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;
import androidx.wear.ongoing.OngoingActivity;
import androidx.wear.ongoing.Status;

public final class PlaybackNotification implements MediaNotification.Provider {
    public static final Companion Companion = new Companion();
    /**
     * Differs from DownloadService.ID, so playback and download notifications do not replace each
     * other.
     */
    public static final int NOTIFICATION_ID = 1001;

    public static final String CHANNEL = "lanvaro_playback";
    private final Context context;
    private final NotificationManager manager;
    /**
     * Read once at construction from the watch system feature, and used to decide whether to
     * attach ongoing-activity data.
     */
    private final boolean watch;

    public PlaybackNotification(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(NotificationManager.class);
        this.watch = context.getPackageManager().hasSystemFeature("android.hardware.type.watch");
    }

    /**
     * Called on every createNotification, and creates the channel only when it is missing, so
     * existing user settings on the channel are kept.
     */
    private final void ensureChannel() {
        if (this.manager.getNotificationChannel(CHANNEL) != null) {
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL, "Reprodu\u00e7\u00e3o", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("Controles do que est\u00e1 tocando");
        notificationChannel.setShowBadge(false);
        this.manager.createNotificationChannel(notificationChannel);
    }

    /**
     * Sends the STOP action to PlaybackService. The same intent serves both the delete intent and
     * the Parar action.
     */
    private final PendingIntent stopIntent() {
        PendingIntent service = PendingIntent.getService(this.context, 1, new Intent(this.context, PlaybackService.class).setAction("app.lanvaro.media.STOP"), 201326592);
        return service;
    }

    /**
     * Rebuilt in full on each call, so the actions and their order always match the current player
     * state.
     */
    @Override
    public MediaNotification createNotification(MediaSession mediaSession, ImmutableList<CommandButton> mediaButtonPreferences, MediaNotification.ActionFactory actionFactory, MediaNotification.Provider.Callback onNotificationChangedCallback) {
        ensureChannel();
        Player player = mediaSession.getPlayer();
        CharSequence titleText = player.getMediaMetadata().title;
        String title = titleText != null ? titleText.toString() : null;
        String subtitle = "";
        // A null title becomes "", and a blank title then becomes "Lanvaro", so the title is
        // never empty.
        if (title == null) {
            title = "";
        }
        if (StringsKt.isBlank(title)) {
            title = "Lanvaro";
        }
        // A null artist leaves the subtitle as "".
        CharSequence subtitleText = player.getMediaMetadata().artist;
        String rawSubtitle = subtitleText != null ? subtitleText.toString() : null;
        if (rawSubtitle != null) {
            subtitle = rawSubtitle;
        }
        // Playing requires play to be requested and a state other than 4 or 1; any other state
        // with play requested counts as playing.
        boolean playing = player.getPlayWhenReady() && player.getPlaybackState() != 4 && player.getPlaybackState() != 1;
        // The session activity serves as the content intent and as the watch touch intent, and it
        // may be null.
        PendingIntent playPause = mediaSession.getSessionActivity();
        PendingIntent stopIntent = stopIntent();
        // Ongoing is tied to playing. The notification can be swiped away, triggering
        // stopIntent, only while not playing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, CHANNEL)
            .setSmallIcon(R.drawable.ic_lanvaro_notification)
            .setContentTitle(title)
            .setContentText(subtitle)
            .setContentIntent(playPause)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setOngoing(playing)
            .setDeleteIntent(stopIntent);
        // position of the stop action, shown in the compact view next to play/pause
        int stopIndex = 1;
        // Play/pause is always action 0, and its icon and label follow the playing flag.
        builder.addAction(new NotificationCompat.Action(IconCompat.createWithResource(this.context, playing ? R.drawable.ic_ut_pause : R.drawable.ic_ut_play), playing ? "Pausar" : "Tocar", actionFactory.createMediaActionPendingIntent(mediaSession, Player.COMMAND_PLAY_PAUSE)));
        if (player.hasNextMediaItem()) {
            NotificationCompat.Action nextAction = new NotificationCompat.Action(IconCompat.createWithResource(this.context, R.drawable.ic_ut_next), "Pr\u00f3xima",
                                       actionFactory.createMediaActionPendingIntent(mediaSession, Player.COMMAND_SEEK_TO_NEXT));
            builder.addAction(nextAction);
            // With a next action the list is play/pause, next, stop, so stop moves to index 2.
            // Without it, stop stays at 1.
            stopIndex = 2;
        }
        PendingIntent pendingIntentStopIntent = stopIntent();
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_ut_stop, "Parar", pendingIntentStopIntent));
        // The compact view shows play/pause and stop, and leaves out next.
        builder.setStyle(new MediaStyleNotificationHelper.MediaStyle(mediaSession).setShowActionsInCompactView(0, stopIndex));
        // The status template has a single "#title#" part.
        if (this.watch && playing) {
            // The title part fills the template's only placeholder, so the watch status shows just
            // the track title.
            Status status = new Status.Builder().addTemplate("#title#").addPart("title", new Status.TextPart(title)).build();
            OngoingActivity.Builder activityBuilder = new OngoingActivity.Builder(this.context, NOTIFICATION_ID, builder);
            Context context2 = this.context;
            activityBuilder.setStaticIcon(Icon.createWithResource(context2, R.drawable.ic_lanvaro_notification));
            activityBuilder.setAnimatedIcon(Icon.createWithResource(context2, R.drawable.ic_lanvaro_notification));
            // The touch intent is set only when the session has an activity.
            if (playPause != null) {
                activityBuilder.setTouchIntent(playPause);
            }
            activityBuilder.setStatus(status);
            activityBuilder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
            // Stores the ongoing-activity data in the builder's extras under the wearable key.
            activityBuilder.build().apply(this.context);
        }
        // Built after the ongoing-activity data has been applied, so that data is included in the
        // posted notification.
        return new MediaNotification(NOTIFICATION_ID, builder.build());
    }

    @Override
    public boolean handleCustomCommand(MediaSession mediaSession, String action, Bundle extras) {
        // Returning false tells Media3 that no custom command was handled here.
        return false;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
