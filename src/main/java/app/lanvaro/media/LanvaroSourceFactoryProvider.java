package app.lanvaro.media;

import app.mediasession.MediaRequest;

import inputs.SourceInput;

import sources.CreatedSource;
import sources.SourceConfig;
import sources.SourceFactory;

/**
 * Stateless factory that passes request, input and config straight to
 * LanvaroSourceFactory.createHlsChunkSource.
 */
public final /* synthetic */ class LanvaroSourceFactoryProvider implements SourceFactory {
    @Override // sources.SourceFactory
    public CreatedSource create(MediaRequest mediaRequest, SourceInput sourceInput, SourceConfig sourceConfig) {
        return LanvaroSourceFactory.createHlsChunkSource(mediaRequest, sourceInput, sourceConfig);
    }
}
