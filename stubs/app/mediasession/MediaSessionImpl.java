package app.mediasession;

import android.content.Intent;
import android.view.KeyEvent;

import app.common.StateValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's session implementation: its legacy stub, player wrapper and listener,
 * player state and info, the media notification controller, the media button events it handled,
 * and a pending callback. The same as p2_2 and Connection.
 */
public class MediaSessionImpl extends p2_2 {

    public final MediaSessionLegacyStub legacyStub;
    public MediaItemSource mediaItemSource;
    public SessionListener sessionListener;
    public Object itemState;
    public Object info;
    public ControllerInfo notificationController;
    public Object pendingCallback;
    public final List<KeyEvent> handledKeys = new ArrayList<>();

    public MediaSessionImpl(MediaSessionLegacyStub legacyStub) {
        this.legacyStub = legacyStub;
    }

    /** The position info of now. */
    public StateValue createPositionInfo() {
        return new StateValue();
    }

    public void updateState(Object info) {
        this.info = info;
    }

    public ControllerInfo notificationController() {
        return notificationController;
    }

    /** Handles a media button intent: only ACTION_MEDIA_BUTTON with a key event is taken. */
    public boolean handleMediaButtonIntent(ControllerInfo controller, Intent intent) {
        KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || key == null) {
            return false;
        }
        handledKeys.add(key);
        return true;
    }
}
