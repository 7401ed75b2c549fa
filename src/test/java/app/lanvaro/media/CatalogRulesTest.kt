package app.lanvaro.media

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RobolectricTestRunner
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.ParsingException

@RunWith(RobolectricTestRunner::class)
class CatalogRulesTest {
    @Before
    fun server() = standIn()

    @Test
    fun checkUrlTakesHttpsOnTheListedHostsOnly() {
        // Rejected: plain http, a listed host used as the prefix of another domain, an unlisted
        // subdomain and text that is not a URL.
        for (url in listOf("http://www.youtube.com/watch?v=song00000A1", "https://www.youtube.com.evil.net/watch?v=song00000A1",
            "https://studio.youtube.com/watch?v=song00000A1", "nada")) {
            assertThrows(url, IllegalArgumentException::class.java) { Catalog.resolve(url, false) }
        }
    }

    @Test
    fun extractRetriesParsingFailuresButNotUnavailableOnes() {
        // Retries of a parsing failure show up as at least 2.1 s spent; an unavailable video must
        // fail in under 2 s, so it is not retried.
        var t = System.currentTimeMillis()
        assertThrows(ParsingException::class.java) { Catalog.resolve(YT + "bad0000000X", false) }
        assertTrue(System.currentTimeMillis() - t >= 2100)
        t = System.currentTimeMillis()
        assertThrows(ContentNotAvailableException::class.java) { Catalog.video(YT + "zzzzzzzzzzz") }
        assertTrue(System.currentTimeMillis() - t < 2000)
    }

    @Test
    fun aRequestsOwnUserAgentReplacesTheDefault() {
        Catalog.kiosks() // Catalog's init hands NewPipe its downloader.
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            NewPipe.getDownloader().execute(Request("GET", server.url("/").toString(), mapOf("User-Agent" to listOf("Client/1")), null))
            // Only the request's own value may arrive, not the default beside it.
            assertEquals(listOf("Client/1"), server.takeRequest().headers.values("User-Agent"))
        }
    }

    @Test
    fun cursorsKeepTheLast200() {
        // The first cursor plus 199 more makes 200, so the first still resolves; 200 newer ones
        // then push it out.
        val first = Catalog.kiosk("trending_gaming").getString("next")
        repeat(199) { Catalog.kiosk("trending_gaming") }
        Catalog.more(first)
        repeat(200) { Catalog.kiosk("trending_gaming") }
        assertEquals("Lista expirada; atualize a página",
            assertThrows(IllegalStateException::class.java) { Catalog.more(first) }.message)
    }

    @Test
    fun picksImagesBySizeAndRaisesGoogleSizes() {
        val item = Catalog.search("lua", "videos").getJSONArray("items").getJSONObject(0)
        // Video thumbnails use hqdefault and maxresdefault, the avatar asks for 88 pixels, and
        // googleusercontent covers come at 544 and 1080.
        assertEquals(listOf("https://i.ytimg.com/vi/song00000A2/hqdefault.jpg", "https://i.ytimg.com/vi/song00000A2/maxresdefault.jpg",
            "https://yt3.ggpht.com/UCana=s88-c-k-c0x00ffffff-no-rj"), listOf(item["cover"], item["coverHd"], item["channelAvatar"]))
        val album = Catalog.search("sol", "playlists").getJSONArray("items").getJSONObject(0)
        assertEquals(listOf("https://lh3.googleusercontent.com/PLsol=w544-h544-l90-rj",
            "https://lh3.googleusercontent.com/PLsol=w1080-h1080-l90-rj"), listOf(album["cover"], album["coverHd"]))
    }

    @Test
    fun liveRenditionPicksVariantByCapAndAudioByQuality() {
        // Nothing at most 240 high: the smallest variant.
        assertEquals("${HLS}v0.m3u8", Catalog.resolve(YT + "live000000L", true, 240).getString("stream"))
        // Without video the default audio track a2 is taken; quality low switches to a1.
        assertEquals("${HLS}a-a2.m3u8", Catalog.resolve(YT + "live000000L", false).getString("stream"))
        assertEquals("${HLS}a-a1.m3u8", Catalog.resolve(YT + "live000000L", false, 1080, false, "low").getString("stream"))
    }

    @Test
    fun audioQualityModes() {
        val rates = listOf(24000L, 48000L, 128000L, 96000L)
        val m4a = { r: Long -> r != 128000L }
        // Here m4a means any rate but 128000; low gives 48000 from the four rates but 24000 when
        // only 16000 and 24000 exist, and high takes 128000 whatever its type.
        assertEquals(48000L, AudioQuality.pick(rates, "low", { it }, m4a))
        assertEquals(24000L, AudioQuality.pick(listOf(16000L, 24000L), "low", { it }, m4a))
        assertEquals(128000L, AudioQuality.pick(rates, "high", { it }, m4a))
        // An unknown name parses to a mode giving 96000, the highest m4a rate; with only 128000
        // that rate is still taken, and no rates give null.
        assertEquals(96000L, AudioQuality.pick(rates, AudioQuality.parse("other"), { it }, m4a))
        assertEquals(128000L, AudioQuality.pick(listOf(128000L), "normal", { it }, m4a))
        assertNull(AudioQuality.pick(listOf<Long>(), "normal", { it }, m4a))
    }

    /**
     * Width follows height at 16:9, so 720 gives 1280; a missing HLS URL below is stored as an
     * empty string.
     */
    private fun format(itag: Int, mime: String, height: Int = 0, bitrate: Long = 0, default: Boolean = true) =
        JSONObject().put("url", "https://x/$itag").put("mimeType", mime).put("width", height * 16 / 9)
            .put("height", height).put("bitrate", bitrate).put("audioTrack", JSONObject().put("audioIsDefault", default))

    private fun player(adaptive: List<JSONObject>, muxed: List<JSONObject> = listOf(), hls: String? = null, live: Boolean = false) =
        JSONObject().put("videoDetails", JSONObject().put("videoId", "v").put("isLive", live))
            .put("streamingData", JSONObject().put("adaptiveFormats", JSONArray(adaptive)).put("formats", JSONArray(muxed))
                .put("hlsManifestUrl", hls ?: ""))

    @Test
    fun playerFallbackStreamChoices() {
        val audio = listOf(format(1, "audio/mp4", bitrate = 128000), format(2, "audio/mp4", bitrate = 256000, default = false),
            format(3, "audio/webm", bitrate = 160000))
        // With a 720 cap the mp4 720p video and the default mp4 audio win over the webm video, the
        // 1080p one, the higher non-default track and the webm audio.
        val split = PlayerFallback.streams(player(audio + format(4, "video/webm", 720) + format(5, "video/mp4", 720) +
            format(6, "video/mp4", 1080), listOf(format(7, "video/mp4", 360))), true, 720)!!
        assertEquals(listOf("https://x/5", "https://x/1", 720), listOf(split["stream"], split["audio"], split["height"]))
        // Equal quality keeps the muxed format.
        assertEquals("https://x/7", PlayerFallback.streams(player(audio + format(5, "video/mp4", 360),
            listOf(format(7, "video/mp4", 360))), true, 720)!!["stream"])
        // A player with no formats plays its HLS URL; a live one without HLS gives null, and with
        // HLS puts it under hls.
        assertEquals("https://h", PlayerFallback.streams(player(listOf(), hls = "https://h"), false, 720)!!["stream"])
        assertNull(PlayerFallback.streams(player(audio, live = true), false, 720))
        assertEquals("https://h", PlayerFallback.streams(player(audio, hls = "https://h", live = true), false, 720)!!["hls"])
    }
}
