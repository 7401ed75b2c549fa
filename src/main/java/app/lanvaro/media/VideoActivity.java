/*
 * Shows a full-screen PlayerView and attaches it to the MediaController that
 * Playback.INSTANCE.connect delivers through its callback. The pending connection is released in
 * onDestroy.
 */
package app.lanvaro.media;

import android.app.Activity;
import android.os.Bundle;

import androidx.media3.session.MediaController;
import androidx.media3.ui.PlayerView;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Unit;

public final class VideoActivity extends Activity {
    private MediaController controller;
    private ListenableFuture<MediaController> connection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);

        this.connection = Playback.INSTANCE.connect(this, (controller) -> onBindPlayer(this, playerView, controller));
    }

    static Unit onBindPlayer(VideoActivity activity, PlayerView playerView, MediaController controller) {
        activity.controller = controller;
        playerView.setPlayer(controller);
        return Unit.INSTANCE;
    }

    @Override
    public void onDestroy() {
        // releaseFuture releases the controller if the connection completed, or cancels it if it
        // is still pending.
        if (connection != null) MediaController.releaseFuture(connection);

        super.onDestroy();
    }
}
