/*
 * Looks up a video through the YouTube innertube /player endpoint, trying the fixed client list in
 * order and keeping the first answer that reports status OK and carries streamingData. details
 * turns that answer into a flat metadata object. resolve takes the same metadata and adds stream
 * URLs, choosing audio with AudioQuality.pick and video under a height cap, with the HLS manifest
 * as fallback. The only shared state is one OkHttpClient and the immutable client list, so the
 * calls need no particular order.
 */
package app.lanvaro.media

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/// Player fallback: asks /player directly with the iOS and ANDROID
/// clients for metadata and direct stream URLs.
object PlayerFallback {
    /**
     * One client serves every request; callTimeout caps the whole call at 20 seconds, so a slow
     * connect plus a slow read cannot run past that.
     */
    private val http = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
        callTimeout(20, TimeUnit.SECONDS)
    }.build()

    /**
     * name and version go both into the request body's context.client and into headers, id is sent
     * as X-YouTube-Client-Name, and extra is merged into context.client.
     */
    data class Client(
        val name: String,
        val id: Int,
        val version: String,
        val userAgent: String,
        val extra: JSONObject,
    )

    /**
     * Order decides the result: ANDROID is asked only when the IOS request fails or its answer is
     * not playable.
     */
    val clients = listOf(
        Client(
            "IOS", 5, "20.10.4",
            "com.google.ios.youtube/20.10.4 (iPhone16,2; U; CPU iOS 18_3_2 like Mac OS X;)",
            JSONObject().put("deviceMake", "Apple").put("deviceModel", "iPhone16,2")
                .put("osName", "iPhone").put("osVersion", "18.3.2.22D82"),
        ),
        Client(
            "ANDROID", 3, "20.10.38",
            "com.google.android.youtube/20.10.38 (Linux; U; Android 11) gzip",
            JSONObject().put("androidSdkVersion", 30).put("osName", "Android")
                .put("osVersion", "11"),
        ),
    )

    private fun player(c: Client, videoId: String): JSONObject {
        // Re-parsing extra from its string gives a fresh object, so the puts below never change
        // the shared Client's JSONObject between calls.
        val client = JSONObject(c.extra.toString()).put("clientName", c.name)
            .put("clientVersion", c.version).put("hl", "pt").put("gl", "BR")
        val body = JSONObject()
            .put("context", JSONObject().put("client", client))
            .put("videoId", videoId)
            .put("contentCheckOk", true).put("racyCheckOk", true)
        val req = Request.Builder()
            .url("https://youtubei.googleapis.com/youtubei/v1/player?prettyPrint=false")
            .header("User-Agent", c.userAgent)
            .header("X-YouTube-Client-Name", c.id.toString())
            .header("X-YouTube-Client-Version", c.version)
            .method("POST", body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // Two attempts, half a second apart, on I/O failures.
        var attempt = 0
        // A non-2xx status is turned into an IOException, so it is retried like a network error:
        // the first failure sets attempt to 1 and sleeps, the second reaches 2 and is rethrown.
        while (true) {
            try {
                http.newCall(req).execute().use { res ->
                    if (!res.isSuccessful) throw IOException("player ${res.code}")
                    // Returning inside use still closes the response; a body that is not valid
                    // JSON throws JSONException, which this catch does not retry.
                    return JSONObject(res.body!!.string())
                }
            } catch (e: IOException) {
                if (++attempt >= 2) throw e
                Thread.sleep(500)
            }
        }
    }

    /// First client whose /player answer is playable and carries
    /// streamingData, paired with that answer.
    private fun playable(videoId: String): Pair<Client, JSONObject>? {
        for (c in clients) {
            // runCatching absorbs the rethrown IOException and any parse error alike, so a failing
            // client just moves the loop on to the next one.
            val json = runCatching { player(c, videoId) }.getOrNull() ?: continue
            if (json.optJSONObject("playabilityStatus")?.optString("status") == "OK" &&
                json.optJSONObject("streamingData") != null
            ) return c to json
        }
        // Reached when every client failed, answered a status other than OK, or had no
        // streamingData.
        return null
    }

    /// Metadata from the first playable client, or null when no client
    /// answers playable.
    fun details(videoId: String): JSONObject? =
        playable(videoId)?.let { metadata(it.second) }

    /// Metadata projection of a /player answer; related stays empty.
    internal fun metadata(json: JSONObject): JSONObject {
        // With no videoDetails every field takes its default; id becomes empty, so url ends in
        // "v=".
        val vd = json.optJSONObject("videoDetails") ?: JSONObject()
        val id = vd.optString("videoId")
        val thumbs = vd.optJSONObject("thumbnail")?.optJSONArray("thumbnails")
        // The last thumbnail entry feeds both cover and coverHd; no thumbnails gives an empty
        // string.
        val thumb = if (thumbs != null && thumbs.length() > 0)
            thumbs.getJSONObject(thumbs.length() - 1).optString("url") else ""
        val channel = vd.optString("author")
        // Fields that the /player answer does not provide are filled with fixed placeholders: -1
        // for counts, "" for strings, false and 0.
        return JSONObject()
            .put("url", "https://www.youtube.com/watch?v=$id").put("id", id)
            .put("title", vd.optString("title")).put("channel", channel)
            .put("artist", Catalog.artistName(channel))
            .put(
                "channelUrl", vd.optString("channelId").takeIf { it.isNotEmpty() }
                    ?.let { "https://www.youtube.com/channel/$it" } ?: "",
            )
            .put("channelAvatar", "").put("subscribers", -1L).put("verified", false)
            .put("views", vd.optString("viewCount").toLongOrNull() ?: -1L)
            .put("likes", -1L).put("uploaded", "").put("uploadedAt", 0L)
            .put("description", vd.optString("shortDescription"))
            .put("descriptionHtml", false).put("cover", thumb).put("coverHd", thumb)
            .put("duration", vd.optString("lengthSeconds").toLongOrNull() ?: 0L)
            .put("live", vd.optBoolean("isLive")).put("related", JSONArray())
    }

    data class Format(
        val url: String,
        val mime: String,
        val width: Int,
        val height: Int,
        val bitrate: Long,
        val fps: Int,
        /** The format's isDrc flag and its audioTrack.audioIsDefault flag. */
        val drc: Boolean = false,
        val original: Boolean = true,
    ) {
        /**
         * The shorter side is used, so 1920x1080 and 1080x1920 both give 1080; with width 0 the
         * height is taken as is.
         */
        val quality get() = if (width > 0) minOf(width, height) else height
        val isMp4 get() = mime.startsWith("video/mp4") || mime.startsWith("audio/mp4")
        val isVideo get() = mime.startsWith("video/")
    }

    /**
     * These static wrappers are the selectors that streams passes to AudioQuality.pick and to its
     * video comparator.
     */
    @JvmStatic
    fun bitrateOf(f: Format) = f.bitrate

    @JvmStatic
    fun isMp4Format(f: Format) = f.isMp4

    @JvmStatic
    fun qualityKey(f: Format) = f.quality

    @JvmStatic
    fun mp4Rank(f: Format) = if (f.isMp4) 1 else 0

    @JvmStatic
    fun fpsKey(f: Format) = f.fps

    private fun formats(array: JSONArray?): List<Format> =
        (0 until (array?.length() ?: 0)).mapNotNull { i ->
            val f = array!!.getJSONObject(i)
            // A missing url reads as "" and, like any non-https URL, makes the entry drop out of
            // the list.
            val url = f.optString("url")
            if (!url.startsWith("https://")) return@mapNotNull null
            /* A format without audioTrack counts as the original track. */
            val track = f.optJSONObject("audioTrack")
            // audioIsDefault defaults to true when audioTrack lacks the key, matching the
            // no-audioTrack case.
            Format(
                url, f.optString("mimeType"), f.optInt("width"), f.optInt("height"),
                f.optLong("bitrate"), f.optInt("fps"), f.optBoolean("isDrc"),
                track?.optBoolean("audioIsDefault", true) ?: true,
            )
        }

    /// Streams from the first playable client, tagged with that client's name.
    fun resolve(videoId: String, video: Boolean, cap: Int, audioQuality: String = "normal"): JSONObject? {
        val (c, json) = playable(videoId) ?: return null
        // The caller learns which client answered through the added client field.
        return streams(json, video, cap, audioQuality)?.put("client", c.name)
    }

    internal fun streams(json: JSONObject, video: Boolean, cap: Int, audioQuality: String = "normal"): JSONObject? {
        val sd = json.optJSONObject("streamingData") ?: return null
        val meta = metadata(json)
        // Only an https manifest URL is kept; anything else counts as no HLS.
        val hls = sd.optString("hlsManifestUrl").takeIf { it.startsWith("https://") }
        /* Live streams play from the HLS manifest only. */
        if (meta.optBoolean("live")) {
            // A live answer with streamingData but no usable manifest yields null, and the
            // adaptive formats are not considered.
            return hls?.let { meta.put("hls", it).put("stream", it).put("height", 0) }
        }
        // Adaptive formats carry audio and video separately; the audio subset is what pick chooses
        // from.
        val adaptive = formats(sd.optJSONArray("adaptiveFormats"))
        val adaptiveAudio = adaptive.filter { it.mime.startsWith("audio/") }
        /* Original, non-DRC audio when there is any, else every audio format. */
        val others = adaptiveAudio.filter { it.original && !it.drc }
        val audio = AudioQuality.pick(
            others.ifEmpty { adaptiveAudio },
            audioQuality,
            { bitrateOf(it) },
            { isMp4Format(it) },
        )
        /* Audio-only: the picked audio format, else the HLS manifest. */
        if (!video) {
            return when {
                // Audio-only results carry no height field.
                audio != null -> meta.put("stream", audio.url)
                hls != null -> meta.put("stream", hls)
                else -> null
            }
        }
        /* Best video-only format within the cap: by quality, then mp4, then fps. */
        val videoOnly = adaptive
            .filter { it.isVideo && it.quality in 1..cap }
            .maxWithOrNull(compareBy<Format>({ qualityKey(it) }, { mp4Rank(it) }, { fpsKey(it) }))
        // The progressive best ignores cap, so it can be taller than the cap allows.
        val progressive = formats(sd.optJSONArray("formats"))
            .filter { it.isVideo }.maxByOrNull { it.quality }
        /* A demuxed video+audio pair wins only when it beats the best
         * progressive format on quality. */
        return when {
            // With cap 720, a 720 video-only format against a 360 progressive gives the demuxed
            // pair with height 720; against a 720 progressive, the tie is not greater, so the
            // progressive wins. A missing audio format also falls through to progressive.
            videoOnly != null && audio != null && videoOnly.quality > (progressive?.quality ?: 0) ->
                meta.put("stream", videoOnly.url).put("audio", audio.url)
                    .put("height", videoOnly.height)
            progressive != null ->
                meta.put("stream", progressive.url).put("height", progressive.height)
            // HLS is the last resort, reported with height 0; with no manifest the result is null.
            hls != null -> meta.put("stream", hls).put("height", 0)
            else -> null
        }
    }
}
