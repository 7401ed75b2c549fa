package app.lanvaro.media

import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import standin.StandInServer

/**
 * Prefixes of the watch, media, live HLS and channel URLs that the expected answers are built
 * from.
 */
const val YT = "https://www.youtube.com/watch?v="
const val MEDIA = "https://www.youtube.com/videoplayback?id="
const val HLS = "https://www.youtube.com/hls/live000000L/"
const val CHANNEL = "https://www.youtube.com/channel/"

val catalogue = File(CatalogTest::class.java.getResource("/catalogue/catalogue.json")!!.toURI())

/** Starts the stand-in server on the test catalogue before Catalog builds its client. */
fun standIn() = StandInServer.start(catalogue)

/** Runs [block] while the server answers from an empty catalogue. */
fun <T> withEmptyCatalogue(block: () -> T): T {
    // The empty catalogue is a temp file holding {}, deleted at exit.
    val empty = File.createTempFile("empty", ".json").apply { writeText("{}"); deleteOnExit() }
    StandInServer.start(empty)
    try {
        return block()
    } finally {
        // Restarting on the real catalogue in finally keeps a failing block from leaving the
        // server empty for later tests.
        standIn()
    }
}

fun titles(items: JSONArray) = (0 until items.length()).map { items.getJSONObject(it).getString("title") }

fun titles(page: JSONObject) = titles(page.getJSONArray("items"))

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @Before
    fun server() = standIn()

    @Test
    fun resolvesAudioVideoMuxedAndLive() {
        // song00000A1 without video gives audio itag 1; with video, itag 6 at 1080 plus that
        // audio, and a 720 cap drops to itag 5.
        assertEquals("${MEDIA}song00000A1&itag=1", Catalog.resolve(YT + "song00000A1", false).getString("stream"))
        val split = Catalog.resolve(YT + "song00000A1", true)
        assertEquals(listOf("${MEDIA}song00000A1&itag=6", "${MEDIA}song00000A1&itag=1", 1080),
            listOf(split["stream"], split["audio"], split["height"]))
        assertEquals("${MEDIA}song00000A1&itag=5", Catalog.resolve(YT + "song00000A1", true, 720).getString("stream"))
        // A video whose best choice is muxed keeps a single stream and no audio key.
        val muxed = Catalog.resolve(YT + "song00000A2", true)
        assertEquals("${MEDIA}song00000A2&itag=1", muxed.getString("stream"))
        assertFalse(muxed.has("audio"))
        // A live video resolves to HLS playlists, here variant v1 under the 720 cap with audio
        // a-a2, and is flagged live.
        val live = Catalog.resolve(YT + "live000000L", true, 720)
        assertEquals(listOf("${HLS}v1.m3u8", "${HLS}a-a2.m3u8", 720, true),
            listOf(live["stream"], live["audio"], live["height"], live["live"]))
    }

    @Test
    fun resolvesThroughPlayerFallback() {
        // The watch page does not have it, and only the ANDROID client gets it.
        val fb = Catalog.resolve(YT + "block00000B", true)
        assertEquals(listOf("ANDROID", "${MEDIA}block00000B&itag=1", "${MEDIA}block00000B&itag=0", YT + "block00000B"),
            listOf(fb["client"], fb["stream"], fb["audio"], fb["url"]))
        // With the fourth argument true the answer comes from the IOS client.
        val fast = Catalog.resolve(YT + "song00000A1", true, 1080, true)
        assertEquals(listOf("IOS", "${MEDIA}song00000A1&itag=6"), listOf(fast["client"], fast["stream"]))
    }

    @Test
    fun searchesByKindAndFlags() {
        assertEquals(listOf("Sol de Verão (Official Video)", "Sol bloqueado", "Speedrun do sol"),
            titles(Catalog.search("sol", "videos")))
        assertEquals(listOf("Dança do sol"), titles(Catalog.search("sol", "shorts")))
        assertEquals(listOf("Ana - Topic"), titles(Catalog.search("ana", "channels")))
        assertEquals(listOf("Sol e lua"), titles(Catalog.search("sol", "playlists")))
        // The two boolean overloads each narrow sol to one result: the official video, then the
        // short.
        assertEquals(listOf("Sol de Verão (Official Video)"), titles(Catalog.search("sol", true)))
        assertEquals(listOf("Dança do sol"), titles(Catalog.search("sol", true, true)))
        assertThrows(IllegalArgumentException::class.java) { Catalog.search(" ", "videos") }
    }

    @Test
    fun suggestsFromTitles() {
        // Suggestions are the matching titles in lower case, shorts included.
        assertEquals(JSONArray(listOf("sol de verão (official video)", "dança do sol", "sol bloqueado", "speedrun do sol")),
            Catalog.suggestions("sol"))
        // Every title holds "", so an answer from the server would not be empty.
        assertEquals(0, Catalog.suggestions("  ").length())
    }

    @Test
    fun loadsChannelTabsAndPages() {
        val ana = Catalog.channel(CHANNEL + "UCana")
        assertEquals(JSONArray(listOf("videos", "shorts", "playlists")), ana.getJSONArray("tabs"))
        assertEquals(listOf("Sol de Verão (Official Video)"), titles(ana.getJSONObject("videos")))
        // The avatar asks for 176 pixels and the banner for 2120 by 353.
        assertEquals("https://yt3.ggpht.com/UCana=s176-c-k-c0x00ffffff-no-rj", ana["avatar"])
        assertEquals("https://yt3.ggpht.com/UCana-banner=w2120-h353-l90-rj", ana["banner"])
        assertEquals(listOf("Lua Cheia"), titles(Catalog.more(ana.getJSONObject("videos").getString("next"))))
        assertEquals(listOf("Dança do sol"), titles(Catalog.channelTab(CHANNEL + "UCana", "shorts")))
        // A tab the channel lacks yields an empty page, not an error.
        assertEquals(0, Catalog.channelTab(CHANNEL + "UCana", "livestreams").getJSONArray("items").length())
    }

    @Test
    fun pagesThroughEveryCursorKind() {
        // The playlist reports 4 items, its title and a 1080 cover, and its next cursor gives the
        // remaining video.
        val list = Catalog.playlist("https://www.youtube.com/playlist?list=PLsol")
        assertEquals(listOf("Sol e lua", 4L, "https://lh3.googleusercontent.com/PLsol=w1080-h1080-l90-rj"),
            listOf(list["title"], list["count"], list["cover"]))
        assertEquals(listOf("Lua Cheia"), titles(Catalog.more(list.getString("next"))))
        // The search fills its first page with three more fetches, and leaves the playlist for more().
        val all = Catalog.search("sol", "all")
        assertEquals(4, all.getJSONArray("items").length())
        val last = Catalog.more(all.getString("next"))
        assertEquals(listOf("Sol e lua"), titles(last))
        // The last page ends with next set to JSONObject.NULL rather than missing.
        assertEquals(JSONObject.NULL, last["next"])
        assertEquals(listOf("Speedrun do sol"), titles(Catalog.more(Catalog.kiosk("trending_gaming").getString("next"))))
        val comments = Catalog.comments(YT + "song00000A1")
        // Comments carry a total of 4 and pinned and hearted flags; a video with comments off says
        // disabled, and an unknown cursor fails like an expired one.
        assertEquals(listOf(4L, "Rui", true), listOf(comments["count"],
            comments.getJSONArray("items").getJSONObject(0)["author"], comments.getJSONArray("items").getJSONObject(0)["pinned"]))
        val second = Catalog.more(comments.getString("next")).getJSONArray("items").getJSONObject(0)
        assertEquals(listOf("Top", true), listOf(second["text"], second["hearted"]))
        assertTrue(Catalog.comments(YT + "song00000A2").getBoolean("disabled"))
        val expired = assertThrows(IllegalStateException::class.java) { Catalog.more("nope") }
        assertEquals("Lista expirada; atualize a página", expired.message)
    }

    @Test
    fun videoAndRelated() {
        // Artist, description, three related videos and 5000 subscribers come back for
        // song00000A1.
        val video = Catalog.video(YT + "song00000A1")
        assertEquals(listOf("Ana", "Sol de verão", 3, 5000L), listOf(video["artist"], video["description"],
            video.getJSONArray("related").length(), video["subscribers"]))
        // The blocked video still gets its title and channel, through the fallback.
        val fallback = Catalog.video(YT + "block00000B")
        assertEquals(listOf("Sol bloqueado", "Beto Games"), listOf(fallback["title"], fallback["channel"]))
        assertEquals(listOf("Lua Cheia"), titles(Catalog.related(YT + "song00000A1")))
    }

    @Test
    fun kiosksFallBackToSearch() {
        assertEquals(JSONArray(listOf("trending_music", "trending_gaming")), Catalog.kiosks())
        assertEquals(listOf("Speedrun recorde"), titles(Catalog.kiosk("trending_gaming")))
        // Empty, and unknown to the server: both answer with their search.
        assertTrue(Catalog.kiosk("trending_music").has("corrected"))
        assertTrue(Catalog.kiosk("trending_podcasts_episodes").has("corrected"))
        val none = assertThrows(ContentNotAvailableException::class.java) { Catalog.kiosk("nope") }
        // An unknown kiosk fails with an error that Catalog counts as permanent.
        assertTrue(Catalog.isPermanent(none))
    }

    @Test
    fun feedMergesNewestFirst() {
        // UCana is asked twice and one channel fails: seven items newest first, with failed at 1.
        val feed = Catalog.feed(listOf("UCana", "UCbeto", "UCnobody", "UCana").map { CHANNEL + it })
        assertEquals(listOf("Speedrun do sol", "Dança do sol", "Sol de Verão (Official Video)", "Lua Cheia",
            "Speedrun recorde"), titles(feed).take(5))
        assertEquals(listOf(7, 1), listOf(feed.getJSONArray("items").length(), feed["failed"]))
    }

    @Test
    fun lyricsExactThenSearchThenNone() {
        // An exact title and artist match comes first, then a search, then a fixed not-found text.
        assertEquals("Sol, sol", Catalog.lyrics("Sol de Verão (Official Video)", "Ana - Topic")["plainLyrics"])
        assertEquals("Lua, lua", Catalog.lyrics("Lua Cheia", "Ana")["plainLyrics"])
        assertEquals("Letra não encontrada para esta faixa.", Catalog.lyrics("Nada", "Ninguém")["plainLyrics"])
    }
}
