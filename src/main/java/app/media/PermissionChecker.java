/*
 * Checks whether a caller holds a permission, by process and uid when its pid is known or by
 * package name otherwise.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;

public class PermissionChecker    {

    public static final boolean enabled = DebugSettings.debug;

    public Context context;
    public final ContentResolver resolver;

    public PermissionChecker(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
        this.context = context;
    }

    public final boolean hasPermission(CallerIdentity callerIdentity, String permission) {
        int pid =  callerIdentity.pid;
        // A negative pid means no process is known, so the package manager checks by package name;
        // 0 is PERMISSION_GRANTED in both calls.
        if (pid < 0) {
            return context.getPackageManager().checkPermission(permission, callerIdentity.packageName) == 0;
        }
        return context.checkPermission(permission, pid, callerIdentity.uid) == 0;
    }
}
