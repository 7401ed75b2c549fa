// Stand-in for androidx.wear.ongoing.OngoingActivity (Wear OS ongoing activities), which is not
// served here: apply stores the activity's fields in the notification builder's extras under the
// wearable key, and nothing else; there is no watch surface to show them.
package androidx.wear.ongoing;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public final class OngoingActivity {
    public static final String EXTENSIONS = "android.wearable.ongoingactivities.EXTENSIONS";

    private final Builder b;

    OngoingActivity(Builder b) {
        this.b = b;
    }

    public void apply(Context context) {
        Bundle data = new Bundle();
        data.putInt("notificationId", b.notificationId);
        data.putParcelable("staticIcon", b.staticIcon);
        data.putParcelable("animatedIcon", b.animatedIcon);
        data.putParcelable("touchIntent", b.touchIntent);
        data.putCharSequence("status", b.status != null ? b.status.getText() : null);
        data.putString("category", b.category);
        b.notification.getExtras().putBundle(EXTENSIONS, data);
    }

    public static final class Builder {
        final int notificationId;
        final NotificationCompat.Builder notification;
        Icon staticIcon, animatedIcon;
        PendingIntent touchIntent;
        Status status;
        String category;

        public Builder(Context context, int notificationId, NotificationCompat.Builder notification) {
            this.notificationId = notificationId;
            this.notification = notification;
        }

        public Builder setStaticIcon(Icon icon) { staticIcon = icon; return this; }

        public Builder setAnimatedIcon(Icon icon) { animatedIcon = icon; return this; }

        public Builder setTouchIntent(PendingIntent intent) { touchIntent = intent; return this; }

        public Builder setStatus(Status status) { this.status = status; return this; }

        public Builder setCategory(String category) { this.category = category; return this; }

        /**
         * This stub builds without checking for a static icon or touch intent, unlike
         * androidx.wear.ongoing, whose build throws IllegalArgumentException when either is
         * missing.
         */
        public OngoingActivity build() {
            return new OngoingActivity(this);
        }
    }
}
