/*
 * Turns catalog JSON into Media3 MediaItems and drives a Player with them. online, twitch and
 * offline each derive an id and a URI from an entry and pass them to item. item sets the title,
 * artist, artwork and media type, which isVideo later reads back. connect builds a MediaController
 * for PlaybackService asynchronously and hands it on through deliverResult, while playAll loads
 * items into a player and starts it. state reports the player back as JSON with times in seconds.
 */
package app.lanvaro.media

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

// Playback builds player items from catalog JSON and drives the player.
object Playback {

    // deliverResult hands the controller to the callback once it connected.
    @JvmStatic
    fun deliverResult(holder: ListenableFuture<MediaController>, callback: (MediaController) -> Unit) {
        // A cancelled future is skipped, so the callback is never run for it.
        if (holder.isCancelled()) return
        // If the connection failed, get throws, the error is dropped and the callback is not
        // called.
        try {
            callback(holder.get())
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun runOnMainThread(r: Runnable) {
        // Always posts to the main looper, even when already on the main thread, so the Runnable
        // runs later rather than inline.
        Handler(Looper.getMainLooper()).post(r)
    }

    private fun item(id: String, uri: Uri?, title: String, artist: String, cover: String, video: Boolean): MediaItem {
        val metadataBuilder = MediaMetadata.Builder().setTitle(title).setArtist(artist)
            .setMediaType(if (video) 6 else 1)
        // A blank cover leaves the item without an artwork URI.
        if (!cover.isBlank()) metadataBuilder.setArtworkUri(Uri.parse(cover))
        // The uri also goes in the request metadata, which reaches the session's onAddMediaItems.
        val request = MediaItem.RequestMetadata.Builder().setMediaUri(uri).build()
        return MediaItem.Builder().setMediaId(id).setUri(uri).setMediaMetadata(metadataBuilder.build())
            .setRequestMetadata(request).build()
    }

    // With shortForming the lanvaro:// item asks for video (v=1); non-live shorts also send s=1.
    @Throws(JSONException::class)
    fun online(json: JSONObject, shortForming: Boolean = false): MediaItem {
        if (json.optString("type") == "twitch") return twitch(json, shortForming)
        val url = json.getString("url")
        val id = videoId(url)
        val live = json.optBoolean("live")
        val path = if (live) "/live" else ""
        // A /shorts/ watch URL marks the item as a short too.
        val shorts = json.optBoolean("shorts") || json.optString("url").contains("/shorts/", false)
        val q = if (shortForming) if (shorts && !live) "?v=1&s=1" else "?v=1" else ""
        val uri = Uri.parse("lanvaro://$id$path$q")
        val cover = json.optString("coverHd")
        // The HD cover is preferred, and "cover" is used only when "coverHd" is blank or missing.
        val coverValue = if (cover.isBlank()) json.optString("cover") else cover
        // shortForming doubles as the video flag, so the item gets media type 6 only when it is
        // set.
        return item(id, uri, json.optString("title"), json.optString("artist"), coverValue, shortForming)
    }

    // twitch() builds the item for a Twitch channel: "twitch://<login>" with the requested
    // quality in `q`, and the item id "twitch:<login>".
    @Throws(JSONException::class)
    fun twitch(json: JSONObject, shortForming: Boolean = true): MediaItem {
        // Lowercasing with Locale.ROOT keeps the id and URI the same on every device locale.
        val login = json.getString("login").lowercase(Locale.ROOT)
        // This defaults to true, unlike online, so a bare twitch() call asks for 360p video.
        val q = if (shortForming) "360p" else "audio_only"
        val uri = Uri.parse("twitch://$login?q=$q")
        // The artist falls back to the login when "artist" is absent.
        return item("twitch:$login", uri, json.optString("title"), json.optString("artist", login), json.optString("cover"), shortForming)
    }

    private fun videoId(s: String): String {
        val uri = Uri.parse(s)
        val v = uri.getQueryParameter("v")
        if (v == null) {
            val lastPathSegment = uri.getLastPathSegment()
            // A URL with no v parameter and no path segment yields an empty id.
            return lastPathSegment ?: ""
        }
        return v
    }

    // Connects a controller to PlaybackService and hands it to [callback] on the main thread once ready.
    fun connect(context: Context, callback: (MediaController) -> Unit): ListenableFuture<MediaController> {
        val holder = MediaController.Builder(context, SessionToken(context, ComponentName(context, PlaybackService::class.java)))
            .buildAsync()
        // The caller keeps the returned future, and the callback fires from the listener on
        // PlaybackExecutor.
        holder.addListener(
            { deliverResult(holder, callback) },
            PlaybackExecutor(),
        )
        return holder
    }

    // Items built for video carry media type 6.
    fun isVideo(entry: MediaItem?): Boolean {
        val metadata = entry?.mediaMetadata
        return metadata?.mediaType == 6
    }

    @Throws(JSONException::class)
    fun offline(json: JSONObject): MediaItem {
        val file = File(json.getString("file"))
        val coverFile = json.optString("coverFile").takeIf(String::isNotBlank)
        val cover = coverFile?.let(::File)?.let(Uri::fromFile)?.toString() ?: json.optString("cover")
        val url = json.optString("url")
        val urlId = videoId(url)
        // The "id" key is read only when the URL gives no id, and getString throws if that key is
        // then missing.
        val id = if (urlId.isBlank()) json.getString("id") else urlId
        val uri = Uri.fromFile(file)
        return item(id, uri, json.optString("title"), json.optString("artist"), cover, json.optBoolean("video"))
    }

    @Throws(JSONException::class)
    fun state(player: Player): JSONObject {
        val json = JSONObject()
        val withPlaying = json.put("playing", player.isPlaying())
        // Milliseconds become seconds, so 1500 becomes 1.5.
        val withPosition = withPlaying.put("position", (player.getCurrentPosition()) / 1000.0)
        var durationMs = player.getDuration()
        // Media3 reports an unknown duration as a negative value, which is clamped to 0 here.
        if (durationMs < 0) durationMs = 0
        val withDuration = withPosition.put("duration", durationMs / 1000.0)
        val title = player.getMediaMetadata().title?.toString() ?: ""
        val withTitle = withDuration.put("title", title)
        val artist = player.getMediaMetadata().artist?.toString() ?: ""
        val withArtist = withTitle.put("artist", artist)
        val cover = player.getMediaMetadata().artworkUri?.toString() ?: ""
        val withCover = withArtist.put("cover", cover)
        val failure = player.getPlayerError()
        val error = withCover.put("error", failure?.localizedMessage ?: "")
        // JSONObject.put returns the same object, so every with* name refers to json itself.
        return error
    }

    @Throws(JSONException::class)
    fun play(player: Player, json: JSONObject) {
        // Because online is called without shortForming, this always builds the non-video form.
        playAll(player, listOf(online(json)), 0)
    }

    fun playAll(player: Player, itemList: List<MediaItem>, start: Int) {
        if (itemList.isEmpty()) return
        // start is capped at the last index, so start 5 with 3 items plays index 2, beginning at
        // position 0.
        player.setMediaItems(itemList, start.coerceAtMost(itemList.size - 1), 0L)
        player.prepare()
        player.play()
    }

}
