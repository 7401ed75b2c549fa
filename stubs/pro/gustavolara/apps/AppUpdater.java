package pro.gustavolara.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in for an app-updater library (not served): it opens the update with the intent given. */
public final class AppUpdater {
    private AppUpdater() {
    }

    public static void a(Activity activity, String url, Context context, Intent intent) {
        context.startActivity(intent);
    }
}
