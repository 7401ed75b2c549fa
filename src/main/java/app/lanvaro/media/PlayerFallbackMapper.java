/*
 * Stateless one-argument mapper whose int kind picks one of many static key, rank, filter and
 * formatting functions for streams, list items, errors and cookies. Each call casts its argument
 * to the type that kind expects, so a mismatch throws ClassCastException at invoke. Instances hold
 * nothing but kind, so one instance per kind can be shared.
 */
package app.lanvaro.media;

import java.util.Map;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlayerFallbackMapper implements Function1 {
    public final /* synthetic */ int kind;

    public /* synthetic */ PlayerFallbackMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Kinds 0 to 4 compute sort keys or checks for PlayerFallback formats.
            case 0:
                return PlayerFallback.bitrateOf((PlayerFallback.Format) obj);
            case 1:
                return PlayerFallback.isMp4Format((PlayerFallback.Format) obj);
            case 2:
                return PlayerFallback.qualityKey((PlayerFallback.Format) obj);
            case 3:
                return PlayerFallback.mp4Rank((PlayerFallback.Format) obj);
            case 4:
                return PlayerFallback.fpsKey((PlayerFallback.Format) obj);
            // Kinds 5 to 12 are Catalog helpers that rank video and audio streams and filter list
            // items.
            case 5:
                return Catalog.mp4Rank((VideoStream) obj);
            case 6:
                return Catalog.fpsRank((VideoStream) obj);
            case 7:
                return Catalog.isShortItem((InfoItem) obj);
            case 8:
                return Catalog.isFullLengthItem((InfoItem) obj);
            case 9:
                return Catalog.acceptAny((InfoItem) obj);
            case 10:
                return Catalog.averageBitrate((AudioStream) obj);
            case 11:
                return Catalog.isM4a((AudioStream) obj);
            case 12:
                return Catalog.qualityRank((VideoStream) obj);
            // Kinds 13 to 15 rank video streams for Downloads by quality, frame rate and
            // container.
            case 13:
                return Downloads.videoQualityRank((VideoStream) obj);
            case 14:
                return Downloads.videoFpsRank((VideoStream) obj);
            case 15:
                return Downloads.videoMp4Rank((VideoStream) obj);
            case 16:
                return PlayerListener.unwrapCause((Throwable) obj);
            // Kinds 17 onward format cookie entries and bytes for YoutubeAccount; any kind above
            // 19 behaves like 20.
            case 17:
                return YoutubeAccount.formatSavedCookie((Map.Entry) obj);
            case 18:
                return YoutubeAccount.formatHexByte((Byte) obj);
            case 19:
                return YoutubeAccount.formatExportedCookie((Map.Entry) obj);
            default:
                return YoutubeAccount.formatCookie((Map.Entry) obj);
        }
    }
}
