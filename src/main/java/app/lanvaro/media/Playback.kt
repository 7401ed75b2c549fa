package app.lanvaro.media

import app.mediasession.d0_2
import app.mediasession.x4_2
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Collections
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import s0.a0_2
import s0.b0_2
import s0.e0_2
import s0.g0_2
import s0.h0_2
import s0.u0_2
import s0.z_2
import x5.y0_2

// Playback builds player items from catalog JSON and drives the player.
object Playback {

    // deliverResult hands the controller to the callback once it connected.
    private fun deliverResult(holder: b6.y<a3.b0_2>, callback: (a3.b0_2) -> Unit) {
        // A cancelled connection never reaches the callback.
        if (holder.isCancelled()) return
        // Any failure from get() or from the callback itself is dropped, so the caller sees
        // nothing.
        try {
            callback(holder.get())
        } catch (e: Throwable) {
        }
    }

    private fun runOnMainThread(r: Runnable) {
        Handler(Looper.getMainLooper()).post(r)
    }

    private fun item(id: String, uri: Uri?, title: String, artist: String, cover: String, video: Boolean): e0_2 {
        val metadataBuilder = g0_2()
        metadataBuilder.a = title
        metadataBuilder.b = artist
        // isVideo checks for this media type 6.
        metadataBuilder.G = if (video) 6 else 1
        // A blank cover leaves the artwork unset rather than parsing an empty URI.
        if (!cover.isBlank()) metadataBuilder.m = Uri.parse(cover)
        val metadata = h0_2(metadataBuilder)
        val clipping = s0.u()
        val drm = j3.b_2()
        val emptyItems = Collections.emptyList<Nothing>()
        val emptyEntries = y0_2.r
        val liveBuilder = s0.y()
        val defaultRequest = b0_2.d
        val requestBuilder = android.support.v4.media.session.u(22, false)
        requestBuilder.o = uri
        val request = b0_2(requestBuilder)
        v0.b_2.i(if (drm.e != null && drm.d == null) false else true)
        // Without a URI the item has no local configuration.
        val localConfig = if (uri != null) a0_2(uri, null, if (drm.d != null) s0.x(drm) else null, null, emptyItems, null, emptyEntries, -9223372036854775807L) else null
        return e0_2(id, s0.w_2(clipping), localConfig, z_2(liveBuilder), metadata, request)
    }

    // With shortForming the lanvaro:// item asks for video (v=1); non-live shorts also send s=1.
    @Throws(JSONException::class)
    fun online(json: JSONObject, shortForming: Boolean = false): e0_2 {
        // Twitch entries are routed before "url" is read, so they need no url field.
        if (json.optString("type") == "twitch") return twitch(json, shortForming)
        val url = json.getString("url")
        val id = videoId(url)
        val live = json.optBoolean("live")
        val path = if (live) "/live" else ""
        // A /shorts/ watch URL marks the item as a short too.
        val shorts = json.optBoolean("shorts") || json.optString("url").contains("/shorts/", false)
        val q = if (shortForming) if (shorts && !live) "?v=1&s=1" else "?v=1" else ""
        val uri = Uri.parse("lanvaro://$id$path$q")
        // coverHd wins when non-blank, otherwise cover is used.
        val cover = json.optString("coverHd")
        val coverValue = if (cover.isBlank()) json.optString("cover") else cover
        return item(id, uri, json.optString("title"), json.optString("artist"), coverValue, shortForming)
    }

    // twitch() builds the item for a Twitch channel: "twitch://<login>" with the requested
    // quality in `q`, and the item id "twitch:<login>".
    @Throws(JSONException::class)
    fun twitch(json: JSONObject, shortForming: Boolean = true): e0_2 {
        // Locale.ROOT keeps the id and URI the same on every device locale.
        val login = json.getString("login").lowercase(Locale.ROOT)
        // Without shortForming only audio is requested.
        val q = if (shortForming) "360p" else "audio_only"
        val uri = Uri.parse("twitch://$login?q=$q")
        return item("twitch:$login", uri, json.optString("title"), json.optString("artist", login), json.optString("cover"), shortForming)
    }

    /**
     * The v query parameter wins, so "watch?v=abc" gives "abc"; otherwise "/shorts/xyz" gives
     * "xyz"; with neither the id is "".
     */
    private fun videoId(s: String): String {
        val uri = Uri.parse(s)
        val v = uri.getQueryParameter("v")
        if (v == null) {
            val lastPathSegment = uri.getLastPathSegment()
            return lastPathSegment ?: ""
        }
        return v
    }

    // Connects a controller to PlaybackService and hands it to [callback] on the main thread once ready.
    fun connect(context: Context, callback: (a3.b0_2) -> Unit): b6.y<a3.b0_2> {
        val connector = x4_2(context, ComponentName(context, PlaybackService::class.java))
        val bundle = Bundle.EMPTY
        val listener = b5.g_2(1)
        val looper = v0.v_2.s()
        val holder = d0_2<a3.b0_2>(looper)
        val browse = if (connector.a.b()) a0.b_2(x0.j_2(context), 1) else null
        val worker = a3.b0_2(context, connector, bundle, listener, looper, holder, browse)
        v0.v_2.O(Handler(looper), a3.y(holder, worker, 0))
        // The callback is posted to the main looper.
        holder.a(
            { deliverResult(holder, callback) },
            { runOnMainThread(it) },
        )
        return holder
    }

    // Items built for video carry media type 6.
    fun isVideo(entry: e0_2?): Boolean {
        val metadata = entry?.d
        return metadata?.H == 6
    }

    @Throws(JSONException::class)
    fun offline(json: JSONObject): e0_2 {
        val file = File(json.getString("file"))
        val coverFile = json.optString("coverFile").takeIf(String::isNotBlank)
        // A non-blank coverFile becomes a file URI and takes precedence over cover.
        val cover = coverFile?.let(::File)?.let(Uri::fromFile)?.toString() ?: json.optString("cover")
        val url = json.optString("url")
        val urlId = videoId(url)
        // A URL yielding no id falls back to "id", which throws if absent.
        val id = if (urlId.isBlank()) json.getString("id") else urlId
        val uri = Uri.fromFile(file)
        return item(id, uri, json.optString("title"), json.optString("artist"), cover, json.optBoolean("video"))
    }

    @Throws(JSONException::class)
    fun state(player: u0_2): JSONObject {
        val json = JSONObject()
        val withPlaying = json.put("playing", player.q())
        // Milliseconds become seconds, so 1500 gives 1.5.
        val withPosition = withPlaying.put("position", (player.V()) / 1000.0)
        var durationMs = player.getDuration()
        // A negative, unknown duration is reported as 0.
        if (durationMs < 0) durationMs = 0
        val withDuration = withPosition.put("duration", durationMs / 1000.0)
        val title = player.S().a?.toString() ?: ""
        val withTitle = withDuration.put("title", title)
        val artist = player.S().b?.toString() ?: ""
        val withArtist = withTitle.put("artist", artist)
        val cover = player.S().m?.toString() ?: ""
        val withCover = withArtist.put("cover", cover)
        val failure = player.h()
        val error = withCover.put("error", failure?.localizedMessage ?: "")
        return error
    }

    @Throws(JSONException::class)
    fun play(player: u0_2, json: JSONObject) {
        playAll(player, listOf(online(json)), 0)
    }

    fun playAll(player: u0_2, itemList: List<e0_2>, start: Int) {
        if (itemList.isEmpty()) return
        // A start past the end plays the last item.
        player.g(itemList, start.coerceAtMost(itemList.size - 1), 0L)
        player.c()
        player.y()
    }

}
