package app.lanvaro.media

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Twitch live playlists for twitch://<channel>?q=<quality> (TwitchPlaylistDataSource): a playback
 * token from gql.twitch.tv, the channel's master playlist from usher.ttvnw.net, the variant for
 * the quality, and that variant's media playlist.
 */
object Twitch {
    private val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .callTimeout(20, TimeUnit.SECONDS)
        .build()

    private const val TOKEN_QUERY = "query(\$login:String!){streamPlaybackAccessToken(channelName:\$login," +
        "params:{platform:\"web\",playerBackend:\"mediaplayer\",playerType:\"site\"}){value signature}}"

    // Variant playlist urls of each channel's master playlist, by quality name, until forget(login).
    private val variants = ConcurrentHashMap<String, Map<String, String>>()

    /**
     * The media playlist of [channel] at [quality]: the variant named so ("audio_only"), else the
     * first whose name starts with it ("360p" takes "360p30"), else the first (the source).
     */
    @Throws(IOException::class)
    fun playlist(channel: String, quality: String): String {
        val login = channel.lowercase()
        val all = variants[login] ?: master(login).also { variants[login] = it }
        val url = all[quality] ?: all.entries.firstOrNull { it.key.startsWith(quality) }?.value
            ?: all.values.firstOrNull() ?: throw IOException("Twitch: $login sem variantes")
        return get(url)
    }

    fun forget(login: String) {
        variants.remove(login.lowercase())
    }

    private fun master(login: String): Map<String, String> {
        val body = JSONObject().put("query", TOKEN_QUERY).put("variables", JSONObject().put("login", login))
        val request = Request.Builder().url("https://gql.twitch.tv/gql")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        val token = http.newCall(request).execute().use { r ->
            if (!r.isSuccessful) throw IOException("Twitch ${r.code}")
            JSONObject(r.body!!.string()).optJSONObject("data")?.optJSONObject("streamPlaybackAccessToken")
        } ?: throw IOException("Canal $login não encontrado")
        val url = "https://usher.ttvnw.net/api/channel/hls/$login.m3u8".toHttpUrl().newBuilder()
            .addQueryParameter("sig", token.getString("signature"))
            .addQueryParameter("token", token.getString("value"))
            .addQueryParameter("allow_source", "true")
            .addQueryParameter("allow_audio_only", "true")
            .build()
        // Each #EXT-X-STREAM-INF names its quality in VIDEO="…"; the next URI line is its playlist.
        val out = LinkedHashMap<String, String>()
        var name: String? = null
        for (raw in get(url.toString()).lines()) {
            val line = raw.trim()
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                name = Regex("VIDEO=\"([^\"]+)\"").find(line)?.groupValues?.get(1) ?: ""
            } else if (name != null && line.isNotEmpty() && !line.startsWith("#")) {
                out[name] = url.resolve(line)?.toString() ?: line
                name = null
            }
        }
        return out
    }

    // A 404 from usher means the channel is offline.
    private fun get(url: String): String =
        http.newCall(Request.Builder().url(url).build()).execute().use { r ->
            if (!r.isSuccessful) throw IOException(if (r.code == 404) "Canal offline" else "Twitch ${r.code}")
            r.body!!.string()
        }
}
