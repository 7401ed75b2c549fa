package app.lanvaro.media

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

const val YT = "https://www.youtube.com/watch?v="
const val MEDIA = "https://www.youtube.com/videoplayback?id="

/** Starts the stand-in server on the test catalogue before Catalog builds its client. */
fun standIn() = StandInServer.start(File(CatalogTest::class.java.getResource("/catalogue/catalogue.json")!!.toURI()))

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @Before
    fun server() = standIn()

    @Test
    fun resolvesAudio() {
        assertEquals("${MEDIA}song00000A1&itag=1", Catalog.resolve(YT + "song00000A1", false).getString("stream"))
    }
}
