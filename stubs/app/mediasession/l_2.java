package app.mediasession;

import android.os.Bundle;

/** Stand-in for media3's connection state sent to a controller that connects. */
public class l_2 {

    /** The key of the in-process binder in the connected bundle. */
    public static final String B = "in_process_binder";

    public final int libraryVersion;
    public final int interfaceVersion;
    public final Object sessionBinder;
    public final Object sessionActivity;
    public final x5.h0_2 customLayout;
    public final x5.h0_2 buttonPreferences;
    public final Object commandButtons;
    public final SessionCommandSet sessionCommands;
    public final app.common.PlaybackState playerCommands;
    public final app.common.PlaybackState playerCommandsFromPlayer;
    public final Bundle tokenExtras;
    public final Bundle sessionExtras;
    public final i4_2 playerInfo;
    public final Object platformToken;

    public l_2(int libraryVersion, int interfaceVersion, Object sessionBinder, Object sessionActivity, x5.h0_2 customLayout, x5.h0_2 buttonPreferences, Object commandButtons, SessionCommandSet sessionCommands, app.common.PlaybackState playerCommands, app.common.PlaybackState playerCommandsFromPlayer, Bundle tokenExtras, Bundle sessionExtras, i4_2 playerInfo, Object platformToken) {
        this.libraryVersion = libraryVersion;
        this.interfaceVersion = interfaceVersion;
        this.sessionBinder = sessionBinder;
        this.sessionActivity = sessionActivity;
        this.customLayout = customLayout;
        this.buttonPreferences = buttonPreferences;
        this.commandButtons = commandButtons;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
        this.playerCommandsFromPlayer = playerCommandsFromPlayer;
        this.tokenExtras = tokenExtras;
        this.sessionExtras = sessionExtras;
        this.playerInfo = playerInfo;
        this.platformToken = platformToken;
    }

    /** The state as a bundle for a controller of that interface version. */
    public Bundle b(int controllerInterfaceVersion) {
        // Only the two versions and the two extras bundles go in here, while media3 also writes
        // the session binder, commands, layouts and player info, and it keys each field by its own
        // short code rather than these names.
        Bundle bundle = new Bundle();
        bundle.putInt("libraryVersion", libraryVersion);
        bundle.putInt("interfaceVersion", Math.min(interfaceVersion, controllerInterfaceVersion));
        bundle.putBundle("sessionExtras", sessionExtras);
        bundle.putBundle("tokenExtras", tokenExtras);
        return bundle;
    }
}
