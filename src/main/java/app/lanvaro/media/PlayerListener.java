/*
 * Watches one ExoPlayer for PlaybackService. Every change to play-when-ready or playback state
 * makes the service re-evaluate its idle stop, and each player error is answered with a retry
 * posted to the service's main-thread handler. A count of consecutive failures limits those
 * retries and is cleared whenever the player reports it is actually playing. An HTTP 403 anywhere
 * in the error's cause chain is first offered to Streams.retrySlow.
 */
package app.lanvaro.media;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;

/**
 * Ouvinte do player: agenda o idle-stop e tenta recuperar a reprodução após
 * erros (no máximo 15 tentativas seguidas).
 */
public final class PlayerListener implements Player.Listener {

    /**
     * Consecutive errors since playback last started; it is reset only by onIsPlayingChanged.
     */
    private int failures = 0;

    private final ExoPlayer player;

    private final PlaybackService service;

    public PlayerListener(
        ExoPlayer player,
        PlaybackService service
    ) {
        this.player = player;
        this.service = service;
    }

    /**
     * Pausing or resuming re-runs scheduleIdleStop, which cancels any pending stop and arms a new
     * five-minute one only while the player is paused or ended.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        service.scheduleIdleStop(
            player
        );
    }

    /**
     * Reaching STATE_ENDED counts as idle even while play-when-ready stays true, so an ended item
     * arms the same stop a pause does.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        service.scheduleIdleStop(
            player
        );
    }

    /** Prepara a mídia atual de novo e retoma a reprodução. */
    static final void prepareAndPlay(ExoPlayer p) {
        // prepare reloads the current item after an error has left the player idle, and
        // play-when-ready then starts it as soon as it is ready.
        p.prepare();
        p.setPlayWhenReady(true);
    }

    /** Prepara de novo e retoma; um item ao vivo antes volta à posição padrão. */
    static final void restartPlayback(ExoPlayer p) {
        // A live item is first moved to its default position in the live window, so preparing
        // again does not resume at the position that failed.
        if (p.isCurrentMediaItemLive()) p.seekToDefaultPosition();
        p.prepare();
        p.setPlayWhenReady(true);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {}

    public void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {}

    @Override
    @Deprecated
    public void onCues(List<androidx.media3.common.text.Cue> cues) {}

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {}

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public void onEvents(Player p, Player.Events events) {}

    @Override
    public void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Only real playback resets the count, so a retry that fails again before playing still
        // counts against the limit.
        if (isPlaying) {
            failures = 0;
        }
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {}

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}

    @Override
    public void onMetadata(Metadata metadata) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    @Override
    public void onPlayerError(PlaybackException error) {
        String videoId = null;
        MediaItem item = player.getCurrentMediaItem();
        if (item != null) videoId = item.mediaId;
        Throwable cause = error.getCause();
        // Percorre a cadeia de causas procurando uma resposta HTTP 403.
        Iterator chain = SequencesKt.generateSequence(
            cause, PlayerListener::unwrapCause).iterator();
        // generateSequence yields the cause and then each getCause in turn, stopping at the first
        // null. An error with no cause gives an empty chain, and the loop stops at the first 403
        // however deep it is.
        boolean is403 = false;
        while (chain.hasNext()) {
            Throwable t = (Throwable) chain.next();
            if (t instanceof HttpDataSource.InvalidResponseCodeException) {
                HttpDataSource.InvalidResponseCodeException spec = (HttpDataSource.InvalidResponseCodeException) t;
                if (spec.responseCode == 403) {
                    is403 = true;
                    break;
                }
            }
        }
        // This path needs a current item, a 403 and a true result from retrySlow; it returns
        // before forget and before the counter, so the failure count is left unchanged.
        if (videoId != null && is403 && Streams.INSTANCE.retrySlow(videoId)) {
            service.handler.post(
                new PlayerRunnable(player, 1)
            );
            return;
        }
        if (videoId != null) Streams.INSTANCE.forget(videoId);
        // The increment happens before the comparison. The 1st through 15th consecutive errors
        // each post a retry, and the 16th returns with nothing posted.
        if (++failures > 15) return;
        // Posting queues the retry on the main looper, so it runs after this callback has
        // returned.
        service.handler.post(
            new PlayerRunnable(player, 0)
        );
    }

    /** Next link of the cause chain that onPlayerError walks. */
    static Throwable unwrapCause(Throwable t) {
        // Returns null at the end of the chain, which ends the sequence.
        return t.getCause();
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onRenderedFirstFrame() {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {}

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

    @Override
    public void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

    @Override
    public void onTracksChanged(Tracks tracks) {}

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {}

    @Override
    public void onVolumeChanged(float volume) {}

    @Override
    public void onCues(CueGroup cueGroup) {}

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}
}
