package app.lanvaro.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Objects;

// Escolhe a fonte conforme a URL: twitch:// vai direto ao cliente HLS; lanvaro://<id>/live usa a
// rendição HLS de áudio e, com v=1, junta-a à de vídeo num MergingMediaSource; lanvaro://<id>?v=1
// junta vídeo e áudio progressivos (repassando s=1); qualquer outra URL vai para a fábrica padrão.
final class LanvaroSourceFactory implements MediaSource.Factory {
    private final DefaultMediaSourceFactory defaultFactory;        // fallback for every other URL
    private final ProgressiveMediaSource.Factory progressive;
    private final HlsMediaSource.Factory hls;

    public LanvaroSourceFactory(Context context, DataSource.Factory dataSourceFactory) {
        defaultFactory = new DefaultMediaSourceFactory(
                new DefaultDataSource.Factory(context),
                new DefaultExtractorsFactory());
        // The DefaultDataSource.Factory given to the constructor above is replaced here, so all
        // three inner factories read through the caller's dataSourceFactory.
        defaultFactory.setDataSourceFactory(dataSourceFactory);
        progressive = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory());
        hls = new HlsMediaSource.Factory(dataSourceFactory);
        // Chunkless preparation lets HLS sources prepare from the formats declared in the
        // multivariant playlist without first downloading media segments.
        hls.setAllowChunklessPreparation(true);
        // Playlist trackers for every HLS source built by this factory come from
        // LanvaroSourceFactoryProvider instead of the library default.
        hls.setPlaylistTrackerFactory(new LanvaroSourceFactoryProvider());
    }

    // The last tracker argument is the playlist-stuck coefficient. A live playlist that stops
    // updating is treated as stuck only after 30 target durations.
    static HlsPlaylistTracker createPlaylistTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                                   HlsPlaylistParserFactory playlistParserFactory, CmcdConfiguration cmcdConfiguration) {
        return new DefaultHlsPlaylistTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory, cmcdConfiguration, MIN_CHUNK_DURATION);
    }

    /**
     * Subtitle parser settings are dropped, not forwarded, so none of the inner factories receives
     * a subtitle parser factory through this class.
     */
    @Override
    public MediaSource.Factory setSubtitleParserFactory(@NonNull SubtitleParser.Factory factory) {
        // do nothing
        return this;
    }

    @Override
    public @NonNull int[] getSupportedTypes() {
        // Reports only the default factory's types, even though the custom lanvaro and twitch
        // routes are also handled.
        return defaultFactory.getSupportedTypes();
    }

    @Override
    @Deprecated
    public @NonNull MediaSource.Factory experimentalParseSubtitlesDuringExtraction(boolean enabled) {
        // do nothing
        return this;
    }

    @Override
    public @NonNull MediaSource.Factory setCmcdConfigurationFactory(@NonNull CmcdConfiguration.Factory cmcdConfigurationFactory) {
        // do nothing
        return this;
    }

    @Override
    public @NonNull LanvaroSourceFactory setDrmSessionManagerProvider(@NonNull DrmSessionManagerProvider drmSessionManagerProvider) {
        // Forwarding to all three factories matters because a single createMediaSource call may
        // use any one of them, depending on the URI.
        defaultFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
        progressive.setDrmSessionManagerProvider(drmSessionManagerProvider);
        hls.setDrmSessionManagerProvider(drmSessionManagerProvider);

        return this;
    }

    @Override
    public @NonNull LanvaroSourceFactory setLoadErrorHandlingPolicy(@NonNull LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        defaultFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        progressive.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
        hls.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);

        return this;
    }

    @Override
    public @NonNull MediaSource createMediaSource(@NonNull MediaItem mediaItem) {
        // An item without localConfiguration gives a null uri. That fails every scheme check and
        // falls through to the default factory.
        Uri uri = mediaItem.localConfiguration != null ? mediaItem.localConfiguration.uri : null;
        if (Objects.equals(uri != null ? uri.getScheme() : null, "twitch")) {
            // Live Twitch stream
            return hls.createMediaSource(mediaItem);
        } else if (Objects.equals(uri != null ? uri.getScheme() : null, "lanvaro") && Objects.equals(uri.getPath(), "/live")) {
            // Live stream: separate audio and video HLS renditions
            String stream = uri.getHost() != null ? uri.getHost() : "";

            MediaSource audioLiveStream = hls.createMediaSource(mediaItem.buildUpon()
                    .setUri(Uri.parse("lanvaro://" + stream + "/liveaudio"))
                    .build());
            // Only the exact value "1" adds video; v=0, v=true or no v at all gives an audio-only
            // source.
            if (Objects.equals(uri.getQueryParameter("v"), "1")) {
                MediaSource videoLiveStream = hls.createMediaSource(mediaItem.buildUpon()
                        .setUri(Uri.parse("lanvaro://" + stream + "/livevideo"))
                        .build());

                // The two true flags ask MergingMediaSource to adjust period time offsets and clip
                // durations so the two renditions line up; video is passed first.
                return new MergingMediaSource(true, true, videoLiveStream, audioLiveStream);
            } else {
                return audioLiveStream;
            }
        } else if (Objects.equals(uri != null ? uri.getScheme() : null, "lanvaro") && Objects.equals(uri.getQueryParameter("v"), "1")) {
            // This branch is reached only when the path is not /live, so a /live URI with v=1
            // never gets progressive sources.
            String videoId = uri.getHost() != null ? uri.getHost() : "";
            String skipSegments = Objects.equals(uri.getQueryParameter("s"), "1") ? "?s=1" : "";

            MediaSource video = progressive.createMediaSource(
                    mediaItem.buildUpon()
                            .setUri(Uri.parse("lanvaro://" + videoId + "/video" + skipSegments))
                            .build());

            MediaSource audio = progressive.createMediaSource(
                    mediaItem.buildUpon()
                            .setUri(Uri.parse("lanvaro://" + videoId + "/audio" + skipSegments))
                            .build());

            return new MergingMediaSource(true, true, video, audio);
        }

        return defaultFactory.createMediaSource(mediaItem);
    }

    private static final double MIN_CHUNK_DURATION = 30.0;
}
