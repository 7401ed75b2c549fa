package app.lanvaro.media;

import androidx.lifecycle.f0_2;
import androidx.media3.exoplayer.ExoPlayer;

import common.AudioSettings;
import common.ItemMetadata;
import common.MediaTimeline;
import common.OutputDevice;
import common.PlaybackControl;
import common.PlaybackState;
import common.PlayerError;
import common.PlayerEvents;
import common.PlayerListener;
import common.PositionSnapshot;
import common.SpeedParameters;
import common.TimedMetadata;
import common.Timeline;
import common.TrackGroups;
import common.TrackSelectionSettings;
import common.VideoDimensions;
import datasource.HttpStatusException;
import engine.PlayerSession;
import sequences.EmptySeries;
import sequences.GeneratedSeries;
import text.CueList;

import java.util.Iterator;
import java.util.List;

/**
 * Ouvinte do player: agenda o idle-stop e tenta recuperar a reprodução após
 * erros (no máximo 15 tentativas seguidas).
 */
public final class PlaybackService$onCreate$player$2$1 implements PlayerListener {

    /**
     * Consecutive errors since playback last started; reset in onIsPlayingChanged.
     */
    private int failures = 0;

    private final ExoPlayer player;

    private final PlaybackService service;

    public PlaybackService$onCreate$player$2$1(
        ExoPlayer player,
        PlaybackService service
    ) {
        this.player = player;
        this.service = service;
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Every play/pause and state change re-evaluates the idle stop.
        service.scheduleIdleStop(
            player
        );
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        service.scheduleIdleStop(
            player
        );
    }

    /** Prepara a mídia atual de novo e retoma a reprodução. */
    private static final void prepareAndPlay(ExoPlayer p) {
        PlayerSession s = (PlayerSession) p;
        s.prepare();
        s.setPlayWhenReady(true);
    }

    /** Item ao vivo: volta à posição padrão, prepara de novo e retoma. */
    private static final void restartPlayback(ExoPlayer p) {
        PlayerSession s = (PlayerSession) p;
        // A non-live item is left alone, with no prepare and no play.
        if (!s.isCurrentItemLive()) return;
        // A live item returns to its default position before it is prepared again.
        s.seekToDefaultPosition();
        s.prepare();
        s.setPlayWhenReady(true);
    }

    @Override
    public void onAudioAttributesChanged(AudioSettings audioAttributes) {}

    public void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public void onAvailableCommandsChanged(PlaybackState availableCommands) {}

    @Override
    @Deprecated
    public void onCues(List cues) {}

    @Override
    public void onDeviceInfoChanged(OutputDevice deviceInfo) {}

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public void onEvents(PlaybackControl p, PlayerEvents events) {}

    @Override
    public void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            // Only reaching real playback resets the count; a prepare that fails again does not.
            failures = 0;
        }
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

    @Override
    public void onMediaItemTransition(Timeline mediaItem, int reason) {}

    @Override
    public void onMediaMetadataChanged(ItemMetadata mediaMetadata) {}

    @Override
    public void onMetadata(TimedMetadata metadata) {}

    @Override
    public void onPlaybackParametersChanged(SpeedParameters playbackParameters) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    @Override
    public void onPlayerError(PlayerError error) {
        // Stays null when there is no current item; then no 403 retry and no forget happen.
        String videoId = null;
        Timeline item = ((PlayerSession) player).getCurrentMediaItem();
        if (item != null) videoId = item.mediaId;
        Throwable cause = error.getCause();
        // Percorre a cadeia de causas procurando uma resposta HTTP 403.
        Iterator chain = (cause == null
            ? EmptySeries.INSTANCE
            : new GeneratedSeries(new f0_2(cause, 4), next -> ((Throwable) next).getCause())).iterator();
        boolean is403 = false;
        // Stops at the first 403; other status codes and other exception types are skipped.
        while (chain.hasNext()) {
            Throwable t = (Throwable) chain.next();
            if (t instanceof HttpStatusException) {
                HttpStatusException spec = (HttpStatusException) t;
                if (spec.responseCode == 403) {
                    is403 = true;
                    break;
                }
            }
        }
        // A 403 that retrySlow accepts restarts playback and does not count toward the 15-failure
        // limit.
        if (videoId != null && is403 && Streams.INSTANCE.retrySlow(videoId)) {
            // Posted so the player is not re-prepared from inside its own error callback.
            service.handler.post(
                () -> restartPlayback(player)
            );
            return;
        }
        // Runs for every error that is not retried as a 403, before the counter check.
        if (videoId != null) Streams.INSTANCE.forget(videoId);
        // The 16th consecutive error and any later ones are not retried until playback starts
        // again.
        if (++failures > 15) return;
        service.handler.post(
            () -> prepareAndPlay(player)
        );
    }

    @Override
    public void onPlayerErrorChanged(PlayerError error) {}

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    @Override
    public void onPlaylistMetadataChanged(ItemMetadata mediaMetadata) {}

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
    public void onTimelineChanged(MediaTimeline timeline, int reason) {}

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionSettings parameters) {}

    @Override
    public void onTracksChanged(TrackGroups tracks) {}

    @Override
    public void onVideoSizeChanged(VideoDimensions videoSize) {}

    @Override
    public void onVolumeChanged(float volume) {}

    @Override
    public void onCues(CueList cueGroup) {}

    @Override
    public void onPositionDiscontinuity(PositionSnapshot oldPosition, PositionSnapshot newPosition, int reason) {}
}
