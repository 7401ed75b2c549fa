package app.lanvaro.media;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

/**
 * Entrega a playlist da Twitch (texto em memória obtido de Twitch.playlist)
 * para URIs twitch://<canal>?q=<qualidade>; qualquer outro scheme é delegado
 * à fonte de fallback.
 */
final class TwitchPlaylistDataSource extends BaseDataSource {

    private final DataSource fallback;

    private boolean delegating;

    private byte[] bytes;

    private int offset;

    private int left;

    private Uri uri;

    public TwitchPlaylistDataSource(
        DataSource fallback
    ) {
        // true marks the transfers reported here as network transfers for listeners.
        super(true);
        this.fallback = fallback;
    }

    @Override
    public void close() throws IOException {
        if (delegating) {
            delegating = false;
            fallback.close();
            return;
        }
        // bytes is set only after a successful twitch open, so transferEnded pairs with
        // transferStarted and is skipped when the fetch failed.
        if (bytes != null) {
            bytes = null;
            transferEnded();
        }
        uri = null;
    }

    @Override
    public Map getResponseHeaders() {
        return Collections.EMPTY_MAP;
    }

    @Override
    public Uri getUri() {
        if (delegating) return fallback.getUri();
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        if (!"twitch".equals(uri.getScheme())) {
            delegating = true;
            return fallback.open(dataSpec);
        }
        transferInitializing(dataSpec);
        this.uri = uri;
        String playlist;
        try {
            Twitch twitch = Twitch.INSTANCE;
            String channel = uri.getHost();
            if (channel == null) channel = "";
            String quality = uri.getQueryParameter("q");
            playlist = twitch.playlist(
                channel,
                quality != null ? quality : "360p"
            );
        } catch (Exception e) {
            // Other failures are rethrown as the IOException that open declares, keeping the
            // original cause.
            if (e instanceof IOException) throw (IOException) e;
            String msg = e.getMessage();
            throw new IOException(
                msg != null ? msg : "Twitch indisponivel",
                e
            );
        }
        byte[] bytes = playlist.getBytes(Charsets.UTF_8);
        this.bytes = bytes;
        // The start position is clamped to the playlist size. For a 1000-byte playlist, position
        // 200 gives offset 200 and a return of 800, while position 5000 leaves 0 bytes.
        offset = RangesKt.coerceAtMost(
            (int) dataSpec.position,
            bytes.length
        );
        left = (int) (bytes.length - offset);
        transferStarted(dataSpec);
        return left;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (delegating) return fallback.read(buffer, offset, length);
        if (length == 0) return 0;
        int left = this.left;
        // -1 marks end of input once every byte after the start offset has been read.
        if (left == 0) return -1;
        length = Math.min(length, left);
        byte[] source = bytes;
        System.arraycopy(
            source,
            this.offset,
            buffer,
            offset,
            length
        );
        this.offset += length;
        this.left -= length;
        bytesTransferred(length);
        return length;
    }
}
