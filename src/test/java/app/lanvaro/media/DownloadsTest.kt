/*
 * Drives the Downloads queue end to end under Robolectric. Tests enqueue jobs, and drain() hands
 * the start intent Downloads recorded to a built DownloadService, then polls until the service
 * stops itself. A listener registered in setUp snapshots every job, with the download
 * notification's text, into seen on each change, and onRunning lets a test act on a job the moment
 * it runs. restart() wipes Downloads' static loaded flag and jobs map by reflection, so the next
 * call reloads from the download directory. call() reaches private helpers such as fetch and
 * ratio, which are checked against MockWebServer.
 */
package app.lanvaro.media

import android.app.Notification
import android.app.NotificationManager
import android.content.pm.ServiceInfo
import android.media.MediaFormat
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import standin.StandInServer

/** Downloads as the downloads channel calls it, drained by DownloadService, media from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir by lazy { Downloads.directory(app) }
    /** Every job as each listener call saw it, with the download notification's text at that time. */
    private val seen = mutableListOf<JSONObject>()
    /**
     * Set by a test to act on a job as soon as the listener sees it RUNNING; it receives the job
     * id.
     */
    private var onRunning: ((String) -> Unit)? = null
    /**
     * Reads the notification text first, then records every listed job with that text under
     * "notice", so each snapshot pairs a job's state with what the notification showed at that
     * call.
     */
    private val listener: () -> Unit = {
        val text = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(DownloadService.ID)
            ?.extras?.getCharSequence(Notification.EXTRA_TEXT)
        for (job in jobs(Downloads.list(app))) {
            // put returns the same JSONObject, so the stored snapshot carries the notice; the lock
            // keeps concurrent listener calls from corrupting the list.
            synchronized(seen) { seen.add(job.put("notice", text)) }
            if (job.getString("state") == Downloads.RUNNING) onRunning?.invoke(job.getString("id"))
        }
    }

    /**
     * Starts StandInServer on the test catalogue and clears Downloads' in-memory state before
     * registering the listener.
     */
    @Before
    fun setUp() {
        StandInServer.start(File(javaClass.getResource("/downloads/catalogue.json")!!.toURI()))
        restart()
        Downloads.addListener(listener)
    }

    /**
     * Downloads is a singleton object, so a listener left registered would outlive this test.
     */
    @After
    fun tearDown() = Downloads.removeListener(listener)

    /** A new process: Downloads' memory is gone, the files stay. */
    private fun restart() {
        // Both fields are static, hence the null receiver; with loaded false, the next Downloads
        // call rebuilds jobs from what is on disk, which runningJobIsQueuedAgainAfterARestart
        // depends on.
        Downloads::class.java.getDeclaredField("loaded").apply { isAccessible = true }.setBoolean(null, false)
        (Downloads::class.java.getDeclaredField("jobs").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun jobs(a: JSONArray) = (0 until a.length()).map { a.getJSONObject(it) }
    /**
     * Deterministic bytes of the given length; downloaded files are compared against these byte
     * for byte.
     */
    private fun media(size: Int) = ByteArray(size) { (it * 31 + 7).toByte() }
    /**
     * Builds a watch URL from the id; the empty strings and the 720 height limit are the same in
     * every test, and enqueuing an id already present returns its existing job id.
     */
    private fun enqueue(id: String, video: Boolean = false) =
        Downloads.enqueue(app, "https://www.youtube.com/watch?v=$id", "", "", "", video, 720)
    /**
     * The !! turns an unknown id into an immediate test failure.
     */
    private fun job(id: String) = Downloads.get(app, id)!!

    /** Starts the service that Downloads asked for, as Android does, and waits until it stops itself. */
    private fun drain(starts: Int = 1): DownloadService {
        // Robolectric records startService calls instead of running them, so the intent Downloads
        // sent is taken here and checked to target DownloadService.
        val intent = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, intent.component!!.className)
        // Cleared so a later drain sees only starts made after this one.
        shadowOf(app).clearStartedServices()
        val controller = Robolectric.buildService(DownloadService::class.java, intent).create()
        // Delivers start ids 1..starts, like repeated startService calls arriving while the
        // service runs; the audio test passes 2 to check that the final stop names id 2.
        for (startId in 1..starts) controller.startCommand(0, startId)
        val service = controller.get()
        // The service works while the test thread sleeps, so this polls isStoppedBySelf every 10
        // ms and fails after 30 s of wall time.
        val until = System.currentTimeMillis() + 30_000
        while (!shadowOf(service).isStoppedBySelf) {
            assertTrue(System.currentTimeMillis() < until)
            Thread.sleep(10)
        }
        controller.destroy()
        return service
    }

    /**
     * Invokes a private Downloads member by name on the object instance, taking the first declared
     * method with that name, and rethrows the real exception instead of the reflection wrapper so
     * callers can check its type and message.
     */
    private fun call(name: String, vararg args: Any?): Any? = try {
        Downloads::class.java.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(Downloads, *args)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

    /**
     * Two audio jobs plus a duplicate enqueue: one drain runs both, and the test then checks
     * files, metadata, list order and progress reports.
     */
    @Test
    fun audioJobsRunOneAtATimeInTheForeground() {
        // Moves the shadow clock forward once; it does not move again in this test, and the report
        // count checked below depends on that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val first = enqueue("dlAudio0001")
        Thread.sleep(5) // "created" is in milliseconds
        val second = enqueue("dlAudio0002")
        // Enqueuing a URL that is already queued gives back the same id rather than a new job.
        assertEquals(first, enqueue("dlAudio0001"))
        // A second start while the drain runs: the stop names it, so a later start keeps the service.
        val service = drain(2)
        assertEquals(2, shadowOf(service).stopSelfResultId)
        // The service runs in the foreground with the data-sync type while draining and leaves the
        // foreground when done.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.foregroundServiceType)
        assertTrue(shadowOf(service).isForegroundStopped)
        // The M4A stream over the WebM one of higher bitrate; a name the file system takes; the
        // second song of the same name beside the first.
        assertArrayEquals(media(300000), File(dir, "Artista - Canção A B.m4a").readBytes())
        // The second job's title yields the same file name, so " (2)" goes before the extension
        // while the first keeps the bare name.
        assertArrayEquals(media(700), File(dir, "Artista - Canção A B (2).m4a").readBytes())
        // The cover is stored as <id>.jpg beside the media, 2048 bytes here.
        assertEquals(2048, File(dir, "$first.jpg").length())
        val done = job(first)
        // The job keeps the original title with its colon and slash; only the file name is
        // cleaned.
        assertEquals(listOf(Downloads.DONE, "Canção: A/B", "Artista", 200L, File(dir, "$first.jpg").path),
            listOf(done.get("state"), done.get("title"), done.get("artist"), done.getLong("duration"), done.get("coverFile")))
        // list() shows the newest first, which is why the 5 ms sleep keeps the creation times
        // apart; the drain ran them oldest first, as reports shows.
        assertEquals(listOf(second, first), jobs(Downloads.list(app)).map { it.getString("id") })
        // A finished job still counts as present, so enqueuing its URL again returns the same id.
        assertEquals(first, enqueue("dlAudio0001"))
        // Many reads, one report a job: the clock stands still here, and each job starts its own 500 ms.
        val reports = seen.filter { it.getString("state") == Downloads.RUNNING }
        // Exactly one RUNNING snapshot per job, first before second, although the listener is
        // called many times during each download.
        assertEquals(listOf(first, second), reports.map { it.getString("id") })
        val notice = seen.first { it.getString("id") == first && it.getString("state") == Downloads.DONE }
        // The notification read when the first job turned DONE still shows the percent from its
        // only progress report, truncated: a progress of 0.456 would read "Baixando 45%".
        assertEquals("Baixando ${(100 * reports[0].getDouble("progress")).toInt()}%", notice.getString("notice"))
    }

    /**
     * The first video job muxes a video-only MP4 with the M4A audio; the second is saved from its
     * progressive MP4 at 360p.
     */
    @Test
    fun videoJobsMuxTheVideoOnlyMp4WithinMaxHeightWithTheM4aElseTakeTheProgressiveMp4() {
        val id = enqueue("dlVideo0001", video = true)
        val muxed = enqueue("dlAudio0002", video = true)
        // The host's part: the tracks that the two part files hold.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(File(dir, "$id.video.part").path),
            MediaFormat.createVideoFormat("video/avc", 1280, 720), media(600000))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(File(dir, "$id.audio.part").path),
            MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), media(500))
        drain()
        val done = job(id)
        // The size is the muxed sample data, 600000 video bytes plus 500 audio bytes = 600500, and
        // 720p is within the limit enqueue passes.
        assertEquals(listOf(Downloads.DONE, "720p", File(dir, "Artista - Clipe.mp4").path, 600500L),
            listOf(done.get("state"), done.get("resolution"), done.get("file"), done.getLong("size")))
        // The progressive file is kept byte for byte, with no muxing.
        assertArrayEquals(media(800), File(dir, "Artista - Canção A B.mp4").readBytes())
        assertEquals("360p", job(muxed).getString("resolution"))
        // Only covers, finished media and index.json remain: both .part files are gone after
        // muxing.
        assertEquals(setOf("$id.jpg", "$muxed.jpg", "Artista - Clipe.mp4", "Artista - Canção A B.mp4", "index.json"),
            dir.list()!!.toSet())
    }

    /**
     * A cancel issued from inside the listener while the job runs ends it CANCELED with no error
     * and deletes its partial media, keeping only the cover.
     */
    @Test
    fun cancelWhileRunningEndsCanceledWithoutItsFiles() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The hook clears itself first, so only the first RUNNING report triggers a cancel.
        onRunning = { onRunning = null; Downloads.cancel(app, it) }
        val id = enqueue("dlVideo0001", video = true)
        drain()
        assertEquals(Downloads.CANCELED, job(id).getString("state"))
        assertFalse(job(id).has("error"))
        assertEquals(setOf("$id.jpg", "index.json"), dir.list()!!.toSet())
    }

    /**
     * A job with no audio fails with a message; retry clears the error and requeues it; cancel
     * works on queued jobs; remove deletes a finished job and its files while the canceled one
     * stays listed.
     */
    @Test
    fun failureRetryCancelAndRemove() {
        val mute = enqueue("dlNoAudio01")
        drain()
        assertEquals(Downloads.FAILED, job(mute).getString("state"))
        assertEquals("Áudio indisponível para este conteúdo", job(mute).getString("error"))
        Downloads.retry(app, mute)
        assertFalse(job(mute).has("error"))
        assertEquals(Downloads.QUEUED, job(mute).getString("state"))
        Downloads.cancel(app, mute)
        assertEquals(Downloads.CANCELED, job(mute).getString("state"))
        // A retry followed at once by a cancel leaves the job CANCELED, as the last assertion
        // checks.
        Downloads.retry(app, mute)
        Downloads.cancel(app, mute)
        val song = enqueue("dlAudio0002")
        drain()
        val file = File(job(song).getString("file"))
        assertTrue(file.exists())
        // Removing drops the job from list() and deletes its media file and cover; the canceled
        // job's cover survives.
        Downloads.remove(app, song)
        assertEquals(listOf(mute), jobs(Downloads.list(app)).map { it.getString("id") })
        assertEquals(setOf("$mute.jpg", "index.json"), dir.list()!!.toSet())
        assertEquals(Downloads.CANCELED, job(mute).getString("state"))
    }

    @Test
    fun runningJobIsQueuedAgainAfterARestart() {
        val id = enqueue("dlAudio0002")
        // nextQueued hands out the job and marks it RUNNING in the same call.
        assertEquals(id, Downloads.nextQueued(app)!!.getString("id"))
        assertEquals(Downloads.RUNNING, job(id).getString("state"))
        // After a simulated restart the reloaded job is QUEUED again, so a job cut off mid-run is
        // not left RUNNING.
        restart()
        assertEquals(listOf(id to Downloads.QUEUED), jobs(Downloads.list(app)).map { it.getString("id") to it.getString("state") })
    }

    @Test
    fun fetchAsksForTenMiBRangesAndTakesWhatTheServerAnswers() {
        // 10 MiB = 10485760 bytes, the range every fetch asks for first.
        val chunk = 10 * 1024 * 1024
        val out = File(app.cacheDir, "part")
        // Each call passes a fresh unset AtomicBoolean and a no-op progress callback, and returns
        // the length of out afterwards.
        val fetch = { url: String -> call("fetch", url, out, AtomicBoolean(), { _: Long, _: Long -> }); out.length() }
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-${chunk - 1}/${chunk + 5}")
                .setBody(Buffer().write(ByteArray(chunk))))
            server.enqueue(MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes $chunk-${chunk + 4}/${chunk + 5}")
                .setBody(Buffer().write(ByteArray(5))))
            // A plain 200 ignores the range, and the whole 3000-byte body is written.
            server.enqueue(MockResponse().setBody(Buffer().write(media(3000))))
            // A 416 yields an empty file: out drops from 3000 bytes to 0, so each fetch starts out
            // afresh.
            server.enqueue(MockResponse().setResponseCode(416))
            // A 500 fails with an IOException whose message carries the status.
            server.enqueue(MockResponse().setResponseCode(500))
            assertEquals(chunk + 5L, fetch(server.url("/206").toString()))
            assertEquals(3000L, fetch(server.url("/200").toString()))
            assertEquals(0L, fetch(server.url("/416").toString()))
            val error = runCatching { fetch(server.url("/500").toString()) }.exceptionOrNull()
            assertEquals("Falha no download (HTTP 500)", (error as IOException).message)
            // Five requests in all: every fetch opens with the first range, and only the 206
            // answer leads to a second one.
            val ranges = (1..5).map { server.takeRequest().getHeader("Range") }
            assertEquals(listOf("bytes=0-${chunk - 1}", "bytes=$chunk-${chunk + 4}", "bytes=0-${chunk - 1}",
                "bytes=0-${chunk - 1}", "bytes=0-${chunk - 1}"), ranges)
        }
        // ratio divides done by total, gives 0.0 for a zero total, and caps at 0.99: 9 of 3 would
        // be 3.0.
        assertEquals(listOf(0.25, 0.0, 0.99), listOf(call("ratio", 1L, 4L), call("ratio", 5L, 0L), call("ratio", 9L, 3L)))
    }
}
