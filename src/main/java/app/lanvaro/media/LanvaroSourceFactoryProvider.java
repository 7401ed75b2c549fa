/*
 * Lets a media3 HLS media source get its playlist tracker from LanvaroSourceFactory, since the
 * source asks its HlsPlaylistTracker.Factory for a tracker rather than building one itself.
 */
package app.lanvaro.media;

import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/**
 * Stateless playlist-tracker factory that passes its arguments straight to
 * LanvaroSourceFactory.createPlaylistTracker.
 */
public final /* synthetic */ class LanvaroSourceFactoryProvider implements HlsPlaylistTracker.Factory {
    @Override // androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker.Factory
    public HlsPlaylistTracker createTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory, CmcdConfiguration cmcdConfiguration) {
        // No field is read, so one instance can serve any number of sources; whatever
        // LanvaroSourceFactory returns or throws reaches media3 unchanged.
        return LanvaroSourceFactory.createPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory, cmcdConfiguration);
    }
}
