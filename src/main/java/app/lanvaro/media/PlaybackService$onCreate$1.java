package app.lanvaro.media;

import collections.CollectionUtil;
import common.ItemBuilder;
import common.LocalConfig;
import common.PlaybackState;
import common.Timeline;
import concurrent.PendingResult;
import futures.FutureUtil;
import mediasession.ControllerInfo;
import app.mediasession.ServiceToken;
import app.mediasession.SessionCallback;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Completa os itens adicionados pelos controladores com uma URI: a dos
 * metadados da requisição, a da configuração local ou, na falta delas,
 * lanvaro://<id>.
 */
public final class PlaybackService$onCreate$1 implements SessionCallback {

    @Override
    public PendingResult onAddMediaItems(
        ServiceToken mediaSession,
        ControllerInfo controller,
        List<Timeline> mediaItems
    ) {
        // The size is used only as the initial capacity.
        ArrayList resolved = new ArrayList<>(
            CollectionUtil.sizeOrDefault(mediaItems)
        );
        for (Timeline item : mediaItems) {
            ItemBuilder m = item.buildUpon();
            Uri uri = item.requestMetadata.mediaUri;
            if (uri == null) {
                LocalConfig lc = item.localConfiguration;
                uri = lc != null ? lc.uri : null;
                if (uri == null) uri = Uri.parse(
                    new StringBuilder().append("lanvaro://").append(item.mediaId).toString()
                );
            }
            // Every returned item has a URI; the builder keeps the other fields.
            m.uri = uri;
            resolved.add(
                m.build()
            );
        }
        // Completes at once; the count and order match the input.
        return FutureUtil.immediate(
            new ArrayList<>(resolved)
        );
    }

    @Override
    public void onDisconnected(ServiceToken mediaSession, ControllerInfo controller) {}

    @Override
    public boolean onMediaButtonEvent(ServiceToken mediaSession, ControllerInfo controller, Intent intent) {
        return false;
    }

    @Override
    @Deprecated
    public int onPlayerCommandRequest(ServiceToken mediaSession, ControllerInfo controller, int command) {
        return 0;
    }

    @Override
    public void onPlayerInteractionFinished(ServiceToken mediaSession, ControllerInfo controller, PlaybackState commands) {}

    @Override
    public void onPostConnect(ServiceToken mediaSession, ControllerInfo controller) {}
}
