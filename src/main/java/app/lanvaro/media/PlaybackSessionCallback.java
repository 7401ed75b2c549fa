package app.lanvaro.media;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSession.ControllerInfo;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Completa os itens adicionados pelos controladores com uma URI: a dos
 * metadados da requisição, a da configuração local ou, na falta delas,
 * lanvaro://<id>.
 */
public final class PlaybackSessionCallback implements MediaSession.Callback {

    @Override
    public ListenableFuture<List<MediaItem>> onAddMediaItems(
        MediaSession mediaSession,
        ControllerInfo controller,
        List<MediaItem> mediaItems
    ) {
        ArrayList<MediaItem> resolved = new ArrayList<>(
            mediaItems.size()
        );
        for (MediaItem item : mediaItems) {
            MediaItem.Builder m = item.buildUpon();
            Uri uri = item.requestMetadata.mediaUri;
            if (uri == null) {
                MediaItem.LocalConfiguration lc = item.localConfiguration;
                uri = lc != null ? lc.uri : null;
                if (uri == null) uri = Uri.parse(
                    new StringBuilder().append("lanvaro://").append(item.mediaId).toString()
                );
            }
            m.setUri(uri);
            resolved.add(
                m.build()
            );
        }
        // The future is already complete, so the session gets the items without waiting; an empty
        // input list gives an empty result.
        return Futures.immediateFuture(
            new ArrayList<>(resolved)
        );
    }

    @Override
    public void onDisconnected(MediaSession mediaSession, ControllerInfo controller) {}

    /**
     * Returning false leaves the button intent to the session's default handling.
     */
    @Override
    public boolean onMediaButtonEvent(MediaSession mediaSession, ControllerInfo controller, Intent intent) {
        return false;
    }

    @Override
    @Deprecated
    public int onPlayerCommandRequest(MediaSession mediaSession, ControllerInfo controller, int command) {
        return 0;
    }

    @Override
    public void onPlayerInteractionFinished(MediaSession mediaSession, ControllerInfo controller, Player.Commands commands) {}

    @Override
    public void onPostConnect(MediaSession mediaSession, ControllerInfo controller) {}
}
