/*
 * Keeps a queue of offline downloads as JSON objects in one map guarded by a single lock, mirrors
 * it to index.json in the downloads folder, and notifies the registered listeners after each
 * change. enqueue, cancel, retry and remove change job states under the lock, and enqueue and
 * retry then call start to launch DownloadService. nextQueued hands out the oldest queued job and
 * marks it running. run resolves the stream info, fetches the cover and media in ranged chunks,
 * and muxes separate video and audio into MP4 when both are present. It then writes the result or
 * error back into the job. Cancellation flows through the current pair, whose flag fetch checks
 * between reads.
 */
package app.lanvaro.media

import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.VideoStream
import runtime.ByteCounter
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** Downloads offline do app. Cada download guarda a mídia e a capa em uma pasta
 *  do app (Android/data/<app>/files/downloads, ou o armazenamento interno se o
 *  externo não estiver disponível). */
object Downloads {

    /**
     * Values of each job's "state" field; they are persisted in index.json, so changing a string
     * orphans jobs saved under the old one.
     */
    const val QUEUED = "queued"
    const val RUNNING = "running"
    const val DONE = "done"
    const val FAILED = "failed"
    const val CANCELED = "canceled"

    private val lock = Any()
    /**
     * Insertion order is kept, so nextQueued picks the oldest queued job. Every read and write
     * happens under lock.
     */
    private val jobs = LinkedHashMap<String, JSONObject>() // id do job -> job
    private val listeners = LinkedHashSet<() -> Unit>()
    /**
     * Only read and written inside synchronized(lock), since every caller of ensureLoaded holds
     * it.
     */
    private var loaded = false

    fun addListener(l: () -> Unit) { synchronized(lock) { listeners.add(l) } }
    fun removeListener(l: () -> Unit) { synchronized(lock) { listeners.remove(l) } }

    private fun changed() {
        // Listeners are copied under the lock and called outside it. A listener may add or remove
        // listeners without a concurrent-modification error, and runCatching keeps one throwing
        // listener from skipping the rest.
        val snapshot = synchronized(lock) { listeners.toList() }
        snapshot.forEach { runCatching { it() } }
    }

    fun directory(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads").apply { mkdirs() }

    private fun index(context: Context) = File(directory(context), "index.json")

    private fun ensureLoaded(context: Context) {
        if (loaded) return
        // A missing or unreadable index is swallowed and the map starts empty. Loading is still
        // marked done, so it is not retried.
        runCatching {
            val array = JSONArray(index(context).readText())
            for (i in 0 until array.length()) {
                val job = array.getJSONObject(i)
                // Um download que estava rodando quando o app fechou volta para a fila.
                if (job.optString("state") == RUNNING) job.put("state", QUEUED).put("progress", 0.0)
                jobs[job.getString("id")] = job
            }
        }
        loaded = true
    }

    // Roda sob o lock.
    private fun persist(context: Context) {
        // Written to a temp file and renamed over the index, so a crash mid-write leaves the old
        // index intact. If renameTo fails, the index is written in place instead.
        val array = JSONArray(jobs.values.toList())
        val dir = directory(context)
        val tmp = File(dir, "index.json.tmp")
        tmp.writeText(array.toString())
        if (!tmp.renameTo(index(context))) index(context).writeText(array.toString())
    }

    fun enqueue(context: Context, url: String, title: String, artist: String, cover: String, video: Boolean, maxHeight: Int): String {
        val id = synchronized(lock) {
            ensureLoaded(context)
            // Deduplicates on url plus the video flag. A job that is queued, running or done
            // returns its existing id; failed or canceled ones do not block a new job.
            val active = jobs.values.firstOrNull {
                it.optString("url") == url && it.optBoolean("video") == video &&
                        it.optString("state") in listOf(QUEUED, RUNNING, DONE)
            }
            if (active != null) active.getString("id")
            else {
                val newId = UUID.randomUUID().toString()
                jobs[newId] = JSONObject()
                    .put("id", newId).put("url", url).put("title", title)
                    .put("artist", artist).put("cover", cover)
                    .put("video", video).put("maxHeight", maxHeight)
                    .put("state", QUEUED).put("progress", 0.0)
                    .put("created", System.currentTimeMillis())
                persist(context)
                newId
            }
        }
        // Listeners and start are called outside the lock, even when an existing id was returned.
        changed()
        start(context)
        return id
    }

    fun cancel(context: Context, id: String) {
        synchronized(lock) {
            ensureLoaded(context)
            // A running job only gets its cancel flag set here. Its state becomes CANCELED later,
            // when run catches the resulting IOException and sees the flag.
            current?.takeIf { it.first == id }?.second?.set(true)
            // Only a queued job is marked CANCELED directly; done or failed jobs are left
            // unchanged, though the index is still rewritten.
            jobs[id]?.takeIf { it.optString("state") == QUEUED }?.put("state", CANCELED)
            persist(context)
        }
        changed()
    }

    fun retry(context: Context, id: String) {
        synchronized(lock) {
            ensureLoaded(context)
            // Only FAILED or CANCELED jobs go back to the queue, with progress reset and the old
            // error message removed.
            jobs[id]?.takeIf { it.optString("state") in listOf(FAILED, CANCELED) }
                ?.put("state", QUEUED)?.put("progress", 0.0)?.remove("error")
            persist(context)
        }
        changed()
        start(context)
    }

    fun remove(context: Context, id: String) {
        synchronized(lock) {
            ensureLoaded(context)
            // Removing a running job also cancels it. run's later update then finds no entry, so
            // the job stays gone, and run's finally deletes its partial files.
            current?.takeIf { it.first == id }?.second?.set(true)
            jobs.remove(id)?.let {
                it.optString("file").takeIf(String::isNotBlank)?.let(::File)?.delete()
                it.optString("coverFile").takeIf(String::isNotBlank)?.let(::File)?.delete()
            }
            persist(context)
        }
        changed()
    }

    fun list(context: Context): JSONArray = synchronized(lock) {
        ensureLoaded(context)
        // Returns deep copies sorted newest first, so callers cannot mutate the jobs held in the
        // map.
        JSONArray(jobs.values.sortedByDescending { it.optLong("created") }.map { JSONObject(it.toString()) })
    }

    /** Estado atual de um download; null se não houver. */
    fun get(context: Context, id: String): JSONObject? = synchronized(lock) {
        ensureLoaded(context)
        jobs[id]?.let { JSONObject(it.toString()) }
    }

    internal fun hasQueued(context: Context): Boolean = synchronized(lock) {
        ensureLoaded(context)
        jobs.values.any { it.optString("state") == QUEUED }
    }

    /** Marca o próximo job da fila como em execução e o devolve; null se a fila estiver vazia. */
    internal fun nextQueued(context: Context): JSONObject? = synchronized(lock) {
        ensureLoaded(context)
        // The job is marked RUNNING and persisted before it is returned, so a second call does not
        // hand out the same job.
        jobs.values.firstOrNull { it.optString("state") == QUEUED }?.also {
            it.put("state", RUNNING)
            persist(context)
        }
    }

    internal fun reportProgress(context: Context, id: String, progress: Double) {
        // Progress is not persisted, only broadcast to listeners; after a restart, ensureLoaded
        // resets running jobs to progress 0 anyway.
        update(context, id, false) { it.put("progress", progress) }
    }

    // Job em execução: id e sinal de cancelamento.
    @Volatile
    private var current: Pair<String, AtomicBoolean>? = null

    fun start(context: Context) {
        // Called on every enqueue and retry, even when nothing new was queued.
        context.startForegroundService(Intent(context, DownloadService::class.java))
    }

    /** Baixa e grava um job da fila. Com vídeo-only MP4 e áudio M4A, baixa os dois
     *  e combina em .mp4; senão usa o maior stream progressivo MP4. */
    internal fun run(context: Context, job: JSONObject, onProgress: (Double) -> Unit) {
        val id = job.getString("id")
        val cancelled = AtomicBoolean(false)
        current = Pair(id, cancelled)
        // Files deleted in finally whatever the outcome. The final file is added before writing
        // and removed only after it is complete, so a failed or canceled download leaves no
        // half-written media.
        val partials = mutableListOf<File>()
        try {
            val info = Catalog.videoStreamInfo(job.getString("url"))
            val dir = directory(context)
            val artistName = Catalog.artistName(info.uploaderName)
            // A title that sanitizes to blank falls back to the job id as the file name.
            val fileBase = safeName("$artistName - ${info.name}").ifBlank { id }
            val coverFile = File(dir, "$id.jpg")
            // Capa primeiro; falhas aqui são ignoradas.
            runCatching {
                info.thumbnails.maxByOrNull { it.width }?.url?.let { fetch(it, coverFile, cancelled, ::combineSizes) }
            }
            // Audio is resolved first because both the audio-only and video paths need it; without
            // a URL audio stream the job fails.
            val audioStream = bestAudio(info.audioStreams)
                ?: throw IOException("Áudio indisponível para este conteúdo")
            val target = if (job.optBoolean("video")) {
                // Defaults to 1080 and never drops below 144. For example, a stored maxHeight of 0
                // still allows streams up to 144p.
                val maxHeight = job.optInt("maxHeight", 1080).coerceAtLeast(144)
                val videoStream = info.videoOnlyStreams
                    .filter { it.isUrl && it.format == MediaFormat.MPEG_4 && it.height in 1..maxHeight }
                    .maxWithOrNull(compareBy<VideoStream>(::videoQualityRank, ::videoFpsRank, ::videoMp4Rank))
                val final = uniqueFile(dir, fileBase, "mp4")
                partials.add(final)
                // The stream whose height the job records.
                val recorded = if (videoStream != null && audioStream.format == MediaFormat.M4A) {
                    val videoPart = File(dir, "$id.video.part").also(partials::add)
                    val audioPart = File(dir, "$id.audio.part").also(partials::add)
                    // Missing content lengths count as 0. When both are missing, total is 0 and
                    // the progress callbacks fall back to their own estimates.
                    val videoTotal = videoStream.itagItem?.contentLength ?: 0L
                    val audioTotal = audioStream.itagItem?.contentLength ?: 0L
                    val total = videoTotal + audioTotal
                    val videoDone = ByteCounter()
                    fetch(videoStream.content, videoPart, cancelled) { done, length ->
                        onFileProgress(onProgress, videoDone, total, done, length)
                    }
                    fetch(audioStream.content, audioPart, cancelled) { done, length ->
                        onChunkProgress(onProgress, videoDone, total, done, length)
                    }
                    // The .part files are only inputs to mux and are deleted in finally whether or
                    // not muxing succeeds.
                    mux(videoPart, audioPart, final)
                    videoStream
                } else {
                    // Fallback when no video-only MP4 fits or the audio is not M4A. It takes the
                    // tallest progressive MP4 with no maxHeight limit.
                    val progressive = info.videoStreams
                        .filter { it.isUrl && !it.isVideoOnly && it.format == MediaFormat.MPEG_4 }
                        .maxByOrNull { it.height }
                        ?: throw IOException("Vídeo indisponível para download")
                    fetch(progressive.content, final, cancelled) { done, length -> onTransferProgress(onProgress, done, length) }
                    progressive
                }
                partials.remove(final)
                // Resolution is stored without persisting; the update that follows persists it
                // together with the DONE state.
                update(context, id, false) { putVideoInfo(recorded, it) }
                final
            } else {
                val extension = if (audioStream.format == MediaFormat.M4A) "m4a"
                else audioStream.format?.getSuffix() ?: "webm"
                val final = uniqueFile(dir, fileBase, extension)
                partials.add(final)
                fetch(audioStream.content, final, cancelled) { done, length -> onSizeProgress(onProgress, done, length) }
                partials.remove(final)
                final
            }
            update(context, id) { putDownloadInfo(target, info, artistName, coverFile, it) }
        } catch (error: Throwable) {
            // A failure caused by cancel or remove is recorded as CANCELED without an error
            // message or log entry. Any other throwable becomes FAILED.
            val wasCancelled = cancelled.get()
            update(context, id) { putErrorInfo(wasCancelled, error, it) }
            if (!wasCancelled) Log.w("Lanvaro", "download $id failed", error)
        } finally {
            partials.forEach { it.delete() }
            current = null
        }
    }

    @JvmStatic
    fun putDownloadInfo(target: File, info: StreamInfo, artistName: String, coverFile: File, job: JSONObject): Any {
        // progress is set to exactly 1.0 only here, since ratio caps live progress at 0.99. title
        // and artist are overwritten with the values from the stream info.
        job.put("state", DONE).put("progress", 1.0)
            .put("file", target.absolutePath).put("size", target.length())
            .put("title", info.name)
            .put("artist", artistName)
            .put("duration", info.duration)
        if (coverFile.exists()) job.put("coverFile", coverFile.absolutePath)
        return job.put("finished", System.currentTimeMillis())
    }

    @JvmStatic
    fun putErrorInfo(cancelled: Boolean, error: Throwable, job: JSONObject): Any {
        job.put("state", if (cancelled) CANCELED else FAILED)
        // Falls back to the exception's simple class name when it has no localized message.
        if (!cancelled) job.put("error", error.localizedMessage ?: error.javaClass.simpleName)
        return job
    }

    @JvmStatic
    fun putVideoInfo(videoStream: VideoStream?, job: JSONObject): Any =
        job.put("resolution", "${videoStream?.height ?: 360}p")

    @JvmStatic
    fun videoQualityRank(stream: VideoStream): Comparable<*> = stream.height

    @JvmStatic
    fun videoFpsRank(stream: VideoStream): Comparable<*> = stream.fps

    @JvmStatic
    fun videoMp4Rank(stream: VideoStream): Comparable<*> = stream.bitrate

    // Progresso da capa: ignorado.
    @JvmStatic
    fun combineSizes(done: Long, length: Long): Any = Unit

    @JvmStatic
    fun onTransferProgress(onProgress: (Double) -> Unit, done: Long, length: Long): Any =
        onProgress(ratio(done, length))

    @JvmStatic
    fun onSizeProgress(onProgress: (Double) -> Unit, done: Long, length: Long): Any =
        onTransferProgress(onProgress, done, length)

    // Video part of the video download. If either stream lacks a content length, the video is
    // assumed to be half of the total. It then finishes at 0.5, and audio progress is measured
    // against twice the video size. With 80 MB of video and 20 MB of audio, progress reads 0.8
    // once the video is done.
    @JvmStatic
    fun onFileProgress(onProgress: (Double) -> Unit, videoDone: ByteCounter, total: Long, done: Long, length: Long): Any {
        videoDone.lastReport = done
        // Stores video bytes done so the audio callback can add them. With no known total and a 40
        // MB video, 20 MB done gives 20/80 = 0.25. Note that the fallback applies only when the
        // summed length is zero or less.
        return onProgress(ratio(done, if (total <= 0) 2 * length else total))
    }

    // Audio part of the video download, counted after the video part.
    @JvmStatic
    fun onChunkProgress(onProgress: (Double) -> Unit, videoDone: ByteCounter, total: Long, done: Long, length: Long): Any {
        // Example with a 100 MB total: 80 MB of video plus 10 MB of audio gives 0.9. With no total
        // and a 40 MB video, 10 MB of audio gives 50/80 = 0.625.
        val totalDone = videoDone.lastReport + done
        return onProgress(ratio(totalDone, if (total <= 0) videoDone.lastReport * 2 else total))
    }

    // Maior bitrate entre os streams por URL, preferindo M4A.
    private fun bestAudio(streams: List<AudioStream>): AudioStream? {
        // Non-URL streams are dropped first, so the M4A preference never selects a stream that
        // fetch cannot request.
        val urls = streams.filter { it.isUrl }
        return urls.filter { it.format == MediaFormat.M4A }.maxByOrNull { it.averageBitrate }
            ?: urls.maxByOrNull { it.averageBitrate }
    }

    // Baixa em blocos de CHUNK_BYTES usando Range.
    private fun fetch(url: String, output: File, cancelked: AtomicBoolean, progress: (Long, Long) -> Unit) {
        // total stays -1 until the first response reveals the size. Long.MAX_VALUE means the size
        // is unknown, so the loop keeps requesting chunks until an empty one.
        var total = -1L
        var done = 0L
        output.outputStream().buffered(256 * 1024).use { sink ->
            val buffer = ByteArray(64 * 1024)
            while (total < 0 || done < total) {
                if (cancelked.get()) throw IOException("Cancelado")
                // With a known 25 MiB total, the requests are bytes=0-10485759, 10485760-20971519
                // and 20971520-26214399; the last range is clipped to the total.
                val endInclusive = if (total > 0) minOf(done + CHUNK_BYTES, total) - 1 else done + CHUNK_BYTES - 1
                val request = Request.Builder().url(url)
                    .header("Range", "bytes=$done-$endInclusive")
                    .header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 Chrome/131.0 Mobile Safari/537.36")
                    .build()
                http.newCall(request).execute().use { response ->
                    if (response.code == 416 && total < 0) {
                        total = done
                        return@use
                    }
                    if (!response.isSuccessful) throw IOException("Falha no download (HTTP ${response.code})")
                    val body = response.body ?: throw IOException("Resposta vazia")
                    // 206 traz o tamanho total em Content-Range; 200 usa Content-Length.
                    if (response.code == 200) {
                        val contentLength = body.contentLength()
                        total = if (contentLength > 0) contentLength else Long.MAX_VALUE
                    } else if (total < 0) {
                        // For 206, the number after '/' in Content-Range is the full size. A
                        // missing header or "*" leaves the size unknown.
                        total = response.header("Content-Range")
                            ?.substringAfter('/')?.toLongOrNull() ?: Long.MAX_VALUE
                    }
                    var chunkRead = 0L
                    body.source().inputStream().use { stream ->
                        while (true) {
                            // Cancellation is checked before every read as well as before each
                            // request, so it takes effect within one 64 KiB buffer.
                            if (cancelked.get()) throw IOException("Cancelado")
                            val read = stream.read(buffer)
                            if (read < 0) break
                            sink.write(buffer, 0, read)
                            chunkRead += read
                            done += read
                            // Called after every buffer with the cumulative bytes written and the
                            // current total estimate.
                            progress(done, total)
                        }
                    }
                    // 200 sem tamanho conhecido (ou chunk vazio): não há mais o que pedir.
                    if (response.code == 200 && total == Long.MAX_VALUE || chunkRead == 0L) {
                        total = done
                        return@use
                    }
                }
            }
        }
    }

    private fun mux(videoFile: File, audioFile: File, output: File) {
        val muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val extractors = arrayOf(MediaExtractor(), MediaExtractor())
        try {
            extractors[0].setDataSource(videoFile.absolutePath)
            extractors[1].setDataSource(audioFile.absolutePath)
            // The first extractor supplies the video track and the second the audio track.
            // tracks[i] is the muxer track index for extractor i.
            val tracks = extractors.map { extractor ->
                val prefix = if (extractor === extractors[0]) "video/" else "audio/"
                // first throws if a file has no track with the expected MIME prefix; the catch
                // below then deletes the output and rethrows.
                val source = (0 until extractor.trackCount).first { index ->
                    extractor.getTrackFormat(index).getString(android.media.MediaFormat.KEY_MIME)?.startsWith(prefix) == true
                }
                extractor.selectTrack(source)
                muxer.addTrack(extractor.getTrackFormat(source))
            }
            muxer.start()
            val buffer = ByteBuffer.allocate(4 * 1024 * 1024)
            val info = MediaCodec.BufferInfo()
            val ended = BooleanArray(extractors.size)
            while (true) {
                // Always picks the unfinished extractor with the earliest sample time, so video
                // and audio samples reach the muxer interleaved in timestamp order.
                val nextIndex = ended.indices.filter { !ended[it] }.minByOrNull { extractors[it].sampleTime } ?: break
                val extractor = extractors[nextIndex]
                val size = extractor.readSampleData(buffer, 0)
                // A negative size means this extractor is exhausted, and only the other one
                // continues.
                if (size < 0) ended[nextIndex] = true
                else {
                    info.set(0, size, extractor.sampleTime,
                        if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
                    muxer.writeSampleData(tracks[nextIndex], buffer, info)
                    if (!extractor.advance()) ended[nextIndex] = true
                }
            }
            muxer.stop()
        } catch (error: Throwable) {
            // A partial or unreadable MP4 is deleted before the error propagates to run.
            output.delete()
            throw error
        } finally {
            extractors.forEach { it.release() }
            // release is wrapped because it can throw when the muxer never started, and that must
            // not hide the original error.
            runCatching { muxer.release() }
        }
    }

    private fun uniqueFile(dir: File, base: String, extension: String): File {
        // For example, "A - B.mp4" exists, so "A - B (2).mp4" is tried, then "(3)", until a free
        // name is found.
        var candidate = File(dir, "$base.$extension")
        var index = 2
        while (candidate.exists()) {
            candidate = File(dir, "$base ($index).$extension")
            index += 1
        }
        return candidate
    }

    private fun safeName(name: String): String =
        name.replace(Regex("""[\\/:*?"<>|\p{Cntrl}]"""), " ")
            .replace(Regex("""\s+"""), " ").trim().take(120)

    private fun ratio(done: Long, total: Long): Double =
        if (total <= 0) 0.0 else (done.toDouble() / total).coerceIn(0.0, 0.99)

    // Atualiza um job sob o lock e, se persist for true, grava o índice.
    private fun update(context: Context, id: String, persist: Boolean = true, change: (JSONObject) -> Unit) {
        synchronized(lock) {
            // Does nothing for an id that was removed, but listeners are still notified and the
            // index is still rewritten when persist is true.
            jobs[id]?.let(change)
            if (persist) persist(context)
        }
        changed()
    }

    /**
     * Size of each ranged request in fetch; each chunk is a separate HTTP call.
     */
    private const val CHUNK_BYTES = 10L * 1024 * 1024
    /**
     * Shared client for all fetches. The read timeout applies between reads, not to a whole 10 MiB
     * chunk.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()
}
