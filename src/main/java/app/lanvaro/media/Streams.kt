package app.lanvaro.media

import java.io.IOException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

object Streams {
    // Vida útil de las URLs de stream en caché (3 horas).
    private const val TTL = 3 * 60 * 60 * 1000L
    // Altura máxima pedida al resolver vídeo y directos.
    private const val WATCH_MAX_HEIGHT = 360
    private val audioCache = ConcurrentHashMap<String, Pair<String, Long>>()
    private val videoCache = ConcurrentHashMap<String, Pair<Pair<String, String>, Long>>()
    private val liveCache = ConcurrentHashMap<String, Pair<Pair<String, String>, Long>>()
    // IDs marcados por retrySlow; para ellos video() no activa la opción [voice] de Catalog.resolve.
    private val slow = ConcurrentHashMap.newKeySet<String>()

    private fun check(id: String) {
        require(Pattern.compile("^[a-zA-Z0-9_-]{11}$").matcher(id).matches()) { "ID de vídeo inválido" }
    }

    @Throws(IOException::class)
    fun audio(id: String): String {
        check(id)
        audioCache[id]?.let { (u, t) -> if (System.currentTimeMillis() - t < TTL) return u }
        val u = Catalog.resolve("https://www.youtube.com/watch?v=$id", false).getString("stream")
        audioCache[id] = u to System.currentTimeMillis(); return u
    }

    /**
     * Takes no check, so IDs with a "twitch:" prefix reach here and are also dropped from Twitch.
     */
    fun forget(id: String) { audioCache.remove(id); videoCache.remove(id); liveCache.remove(id); if (id.startsWith("twitch:")) Twitch.forget(id.removePrefix("twitch:")) }

    /**
     * live and video lock the same Streams object, so their misses resolve one at a time; audio
     * does not lock.
     */
    @Throws(IOException::class)
    @Synchronized
    fun live(id: String): Pair<String, String> {
        check(id)
        liveCache[id]?.let { (p, t) -> if (System.currentTimeMillis() - t < TTL) return p }
        val j: JSONObject = Catalog.resolve("https://www.youtube.com/watch?v=$id", true, WATCH_MAX_HEIGHT)
        val video = j.getString("stream"); val audio = j.optString("audio").ifBlank { video }
        val p = video to audio
        liveCache[id] = p to System.currentTimeMillis(); return p
    }

    /**
     * Invalida el caché de un ID con vídeo en caché y lo marca como lento. Solo tiene efecto una vez
     * por ID (ConcurrentHashMap.newKeySet.add devuelve true solo la primera vez). Devuelve true si lo
     * marcó (y por tanto hubo caché que descartar).
     */
    fun retrySlow(id: String): Boolean {
        if (!videoCache.containsKey(id)) return false
        // slow.add is true only the first time, so a second call for the same ID leaves the caches
        // alone; forget also drops the audio and live entries.
        return if (slow.add(id)) { forget(id); true } else false
    }

    /**
     * [voice] se pasa a Catalog.resolve salvo para los IDs marcados con retrySlow.
     */
    @Throws(IOException::class)
    @Synchronized
    fun video(id: String, voice: Boolean = false): Pair<String, String> {
        check(id)
        videoCache[id]?.let { (p, t) -> if (System.currentTimeMillis() - t < TTL) return p }
        val j: JSONObject = Catalog.resolve("https://www.youtube.com/watch?v=$id", true, WATCH_MAX_HEIGHT, voice && !slow.contains(id), "low")
        // A blank or missing "audio" makes both elements the same URL; a missing "stream" throws
        // before anything is cached.
        val video = j.getString("stream"); val audio = j.optString("audio").ifBlank { video }
        val p = video to audio
        videoCache[id] = p to System.currentTimeMillis(); return p
    }
}
