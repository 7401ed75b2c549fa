/*
 * Checks how Streams and Twitch resolve streams under Robolectric. Resolved urls stay cached per
 * id until forget drops them. retrySlow allows one retry for each cached video, and a Twitch
 * playlist is picked by its quality. Each test first forgets the ids it uses, so nothing cached by
 * an earlier test can answer for it.
 */
package app.lanvaro.media

import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamsTest {
    @Before
    fun server() {
        standIn()
        listOf("song00000A1", "live000000L", "twitch:canalx").forEach { Streams.forget(it) }
    }

    @Test
    fun resolvesAndCachesUntilForget() {
        assertEquals("${MEDIA}song00000A1&itag=1", Streams.audio("song00000A1"))
        // At most 360 high: the muxed stream, which carries its own audio.
        assertEquals("${MEDIA}song00000A1&itag=7" to "${MEDIA}song00000A1&itag=7", Streams.video("song00000A1"))
        assertEquals("${HLS}v0.m3u8" to "${HLS}a-a1.m3u8", Streams.live("live000000L"))
        // Inside withEmptyCatalogue the earlier results still come back, which shows they come
        // from the cache. Once song00000A1 is forgotten, resolving it again fails.
        withEmptyCatalogue {
            assertEquals("${MEDIA}song00000A1&itag=1", Streams.audio("song00000A1"))
            assertEquals("${HLS}v0.m3u8", Streams.live("live000000L").first)
            Streams.forget("song00000A1")
            assertThrows(Exception::class.java) { Streams.audio("song00000A1") }
        }
        // An id with a space in it is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { Streams.audio("bad id") }
    }

    @Test
    fun retrySlowOnlyOncePerCachedVideo() {
        // Nothing is resolved yet, so there is nothing to retry. The first check after a resolve
        // is true, and resolving again does not earn a second retry.
        assertFalse(Streams.retrySlow("song00000A1"))
        Streams.video("song00000A1")
        assertTrue(Streams.retrySlow("song00000A1"))
        Streams.video("song00000A1")
        assertFalse(Streams.retrySlow("song00000A1"))
    }

    @Test
    fun twitchPlaylistByQualityCachedUntilForget() {
        // "360p" has no exact variant, so it takes 360p30, the first variant whose name starts
        // with it.
        assertTrue(Twitch.playlist("canalx", "360p").contains("https://usher.ttvnw.net/segment/canalx/360p30/"))
        assertTrue(Twitch.playlist("canalx", "audio_only").contains("/segment/canalx/audio_only/"))
        // "CanalX" is lowercased to canalx. "1080p" matches no variant, so the first one, 720p60,
        // is used.
        assertTrue(Twitch.playlist("CanalX", "1080p").contains("/segment/canalx/720p60/"))
        assertEquals("Canal offline", assertThrows(IOException::class.java) { Twitch.playlist("offline", "360p") }.message)
        withEmptyCatalogue {
            // The cached variant is asked for directly; after forget the token request finds no channel.
            assertEquals("Canal offline", assertThrows(IOException::class.java) { Twitch.playlist("canalx", "360p") }.message)
            Streams.forget("twitch:canalx")
            assertEquals("Canal canalx não encontrado",
                assertThrows(IOException::class.java) { Twitch.playlist("canalx", "360p") }.message)
        }
    }
}
