/*
 * Wraps NewPipe Extractor's YouTube service in one object that answers app calls with org.json
 * values: search and suggestions, kiosks, subscription feeds, channels and their tabs, playlists,
 * comments, video details, related videos, lyrics from lrclib.net, and playable stream URLs. The
 * init block hands the extractor a downloader built on the shared OkHttp client, and that
 * downloader retries I/O failures. Paged lists come back as {items, next}, where next is an opaque
 * key into an in-memory cursor map that more() uses to fetch the following page. Video and stream
 * lookups run through extract(), which retries transient failures, and they fall back to
 * PlayerFallback when the extractor reports the content unavailable.
 */
package app.lanvaro.media

import android.text.Html
import android.util.Log
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.channel.ChannelInfo
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.channel.tabs.ChannelTabInfo
import org.schabi.newpipe.extractor.comments.CommentsInfo
import org.schabi.newpipe.extractor.comments.CommentsInfoItem
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.ParsingException
import org.schabi.newpipe.extractor.feed.FeedInfo
import org.schabi.newpipe.extractor.kiosk.KioskInfo
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.services.youtube.YoutubeJavaScriptPlayerManager
import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.AudioTrackType
import org.schabi.newpipe.extractor.stream.Description
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType
import org.schabi.newpipe.extractor.stream.VideoStream
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * YouTube catalog over NewPipe Extractor: search, kiosks, feeds, channels,
 * playlists, comments, lyrics and stream resolution, returned as JSON.
 */
object Catalog {

    /**
     * Log tag for the kiosk fallback message and the resolve timing messages.
     */
    private const val TAG = "LanvaroCatalog"

    /**
     * User-Agent sent only on the two lrclib.net requests in lyrics(); extractor downloads use the
     * browser string set in the downloader instead.
     */
    private const val LYRICS_AGENT = "Lanvaro/1.0"

    /**
     * One client serves extractor downloads, HLS playlist reads and lyrics lookups. callTimeout
     * bounds each single call at 45 s, but the downloader's retries can run up to three such calls
     * plus their sleeps.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .callTimeout(45, TimeUnit.SECONDS)
        .build()

    /**
     * Every extractor call in this object targets this service; link handlers, the kiosk list and
     * the suggestion extractor all come from it.
     */
    private val service = ServiceList.YouTube
    /**
     * Used only by feed(). At most six channel feeds load at once, and further submissions wait in
     * the pool's queue.
     */
    private val pool = Executors.newFixedThreadPool(6)

    // Hosts accepted by checkUrl.
    private val hosts = setOf(
        "www.youtube.com", "youtube.com", "m.youtube.com", "music.youtube.com", "youtu.be"
    )

    // init with our okhttp-backed downloader + YouTube locale.
    init {
        // The default locale sets the extractor's language and content country. A blank language
        // becomes "pt" and a blank country becomes "BR".
        val locale = Locale.getDefault()
        // NewPipe.init must run before any extractor call. Because it sits in the object's init
        // block, the first access to Catalog performs it.
        NewPipe.init(
            object : Downloader() {
                // Converts the extractor's Request to OkHttp and retries only on IOException. HTTP
                // error statuses are not retried; they return as a Response for the extractor to
                // judge.
                override fun execute(request: Request): Response {
                    // The default browser User-Agent is set first, so a User-Agent header supplied
                    // by the extractor can replace it in the loop below.
                    val builder = okhttp3.Request.Builder().url(request.url())
                        .header(
                            "User-Agent",
                            "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 Chrome/131.0 Mobile Safari/537.36"
                        )
                    // Headers from the extractor replace a default of the same name, such as a
                    // client's own User-Agent.
                    for ((key, values) in request.headers()) {
                        // removeHeader drops the default once. Each value is then added, so a
                        // header with several values keeps all of them.
                        builder.removeHeader(key)
                        for (value in values) builder.addHeader(key, value)
                    }
                    // A null payload gives a null body, which is what GET needs. A POST from the
                    // extractor carries its bytes as the body.
                    builder.method(request.httpMethod(), request.dataToSend()?.toRequestBody())
                    // The request is built once outside the loop, so every retry sends exactly the
                    // same request.
                    val call = builder.build()
                    // With NET_RETRIES = 3: attempt 1 fails and the loop sleeps 700 ms, attempt 2
                    // fails and it sleeps 1400 ms, and a third failure is rethrown.
                    var attempt = 0
                    while (true) {
                        try {
                            // The body is read into a String inside use(), so the Response
                            // outlives the closed OkHttp response. It also carries the final URL
                            // after any redirects.
                            http.newCall(call).execute().use { r ->
                                return Response(
                                    r.code, r.message, r.headers.toMultimap(),
                                    r.body?.string(), r.request.url.toString()
                                )
                            }
                        } catch (e: IOException) {
                            if (++attempt >= NET_RETRIES) throw e
                            Thread.sleep(attempt * NET_BACKOFF_MS)
                        }
                    }
                }
            },
            Localization(
                locale.language.ifBlank { "pt" },
                locale.country.ifBlank { "BR" }),
            ContentCountry((locale.country.ifBlank { "BR" }))
        )
    }

    /* ──────────────────── stability policy ──────────────────── */

    private const val NET_RETRIES = 3
    /**
     * Linear backoff unit shared by the downloader and extract(): the wait after attempt n is n ×
     * 700 ms.
     */
    private const val NET_BACKOFF_MS = 700L

    /**
     * Runs the block up to NET_RETRIES times. Permanent failures and IllegalArgumentException are
     * rethrown at once. Errors that are Throwables but not Exceptions are never caught here, so
     * they propagate on the first attempt.
     */
    private fun <T> extract(a: () -> T): T {
        var attempt = 0
        while (true) {
            try {
                return a()
            } catch (e: Exception) {
                // Deterministic failures are never retried; neither is a programming error.
                if (isPermanent(e) || e is IllegalArgumentException || ++attempt >= NET_RETRIES) throw e
                // Clear the cached player data before retrying after a parsing failure.
                if (e is ParsingException) {
                    try {
                        // Drops the extractor's cached player data so the next attempt loads it
                        // again. Any Throwable from the clearing is swallowed, so the retry still
                        // happens.
                        YoutubeJavaScriptPlayerManager.clearAllCaches()
                    } catch (_: Throwable) {
                    }
                }
                // Sleeps 700 ms after the first failure and 1400 ms after the second. An
                // InterruptedException from sleep ends the retries.
                Thread.sleep(attempt * NET_BACKOFF_MS)
            }
        }
    }

    /**
     * ContentNotAvailableException and its subclasses count as permanent. extract() uses this to
     * skip retries, and video() and resolve() catch that type to switch to PlayerFallback.
     */
    fun isPermanent(e: Throwable): Boolean = e is ContentNotAvailableException

    private fun checkUrl(url: String) {
        val h = url.toHttpUrl()
        if (!h.isHttps || h.host !in hosts) throw IllegalArgumentException("Link do YouTube inválido")
    }

    /* ────────────────────────── homepage feed ───────────────────────── */

    fun kiosks(): JSONArray =
        JSONArray(service.kioskList.availableKiosks.toList())

    /** A kiosk that fails or comes back empty is replaced by a search from [KIOSK_FALLBACK], when it has one. */
    fun kiosk(id: String): JSONObject {
        // runCatching captures every failure, including network errors and unknown ids, so any of
        // them can lead to the fallback search; the captured exception is kept for rethrowing.
        val result = runCatching {
            val kiosk = service.kioskList
            // The kiosk id is used both to pick the link handler factory and as the id it turns
            // into a URL. An unknown id throws inside runCatching.
            val url = kiosk.getListLinkHandlerFactoryByType(id).fromId(id).url
            val info = KioskInfo.getInfo(service, url)
            // A KioskCursor is stored only when the kiosk reports another page, so next is JSON
            // null otherwise.
            page(
                info.relatedItems.mapNotNull { item(it) },
                info.nextPage?.let { KioskCursor(url, it) })
        }
        // A first page with no mappable items is handled like a failure.
        val page = result.getOrNull()?.takeIf { it.getJSONArray("items").length() > 0 }
        if (page != null) return page
        // Lookup is by lowercased id. Without a fallback entry, the original failure is rethrown;
        // a merely empty page raises IllegalStateException instead.
        val fallback = KIOSK_FALLBACK[id.lowercase()]
            ?: throw (result.exceptionOrNull() ?: IllegalStateException("Nada em $id"))
        Log.i(TAG, "kiosk $id unavailable (${result.exceptionOrNull()?.message}); using search")
        // The fallback page's next key holds a SearchCursor, so more() continues the search rather
        // than the kiosk.
        return search(fallback.first, fallback.second)
    }

    /**
     * Kiosk id → (query, filter) for search(). The "music" filter becomes the "music_songs" search
     * kind there.
     */
    private val KIOSK_FALLBACK = mapOf(
        "trending_music" to ("músicas em alta" to "music"),
        "music" to ("músicas em alta" to "music"),
        "trending_gaming" to ("games em alta" to "videos"),
        "trending_podcasts_episodes" to ("podcast episódio completo" to "videos"),
    )

    /** Latest uploads of each channel, fetched in parallel and merged newest first;
     *  `failed` counts the channels that gave nothing. */
    fun feed(channels: List<String>, limit: Int = 15): JSONObject {
        // LinkedHashSet drops duplicate URLs while keeping their first order, and only the first
        // 300 are submitted. Each task wraps its result in a Result, so one failing channel cannot
        // throw out of the loop below.
        val futures = LinkedHashSet(channels).toList().take(300).map { url ->
            pool.submit(Callable {
                // Runs on a pool thread; loadItems is called once per channel with the same limit.
                runCatching { loadItems(limit, url) }
            })
        }
        val all = ArrayList<JSONObject>()
        var failed = 0
        // Futures are awaited in submission order, each for up to 30 s from when its wait begins,
        // so the whole call can take longer than 30 s. A timeout, an interruption or a failed
        // channel counts once in failed and adds nothing. A channel that succeeds with zero
        // uploads is not counted as failed.
        for (future in futures) {
            val items = runCatching { future.get(30, TimeUnit.SECONDS) }.getOrNull()?.getOrNull()
                ?: run {
                    failed++
                    emptyList()
                }
            all.addAll(items)
        }
        // The merged list has no cursor, so next is JSON null. The failed count is added beside
        // items.
        return page(all.sortedWith(CatalogFeedComparator<Any>()), null).put("failed", failed)
    }

    /** One channel's latest [limit] uploads, as feed() fetches them. */
    @JvmStatic
    fun loadItems(limit: Int, url: String): List<JSONObject> =
        FeedInfo.getInfo(service, url).relatedItems.take(limit).mapNotNull { item(it) }

    /* ─────────────────────────── playlists ──────────────────────────── */

    fun playlist(url: String): JSONObject {
        // One request returns the first page of items together with the playlist's metadata.
        val info = PlaylistInfo.getInfo(service, url)
        // For the cover, best() with 4000 effectively takes the widest thumbnail, and hd() then
        // asks Google-hosted images for 1080 pixels.
        return page(info.relatedItems.mapNotNull { item(it) }, info.nextPage?.let { PlaylistCursor(url, it) })
            .put("title", info.name)
            .put("channel", info.uploaderName ?: "")
            .put("channelUrl", info.uploaderUrl ?: "")
            .put("cover", hd(best(info.thumbnails, 4000)))
            .put("count", info.streamCount)
    }

    /**
     * The common paged shape; callers add their own fields to the returned object.
     */
    private fun page(items: List<JSONObject>, cursor: Cursor?): JSONObject =
        JSONObject().put("items", JSONArray(items)).put("next", remember(cursor))

    /** Stores a continuation and returns its opaque key, or JSON null when there is none. */
    private fun remember(cursor: Cursor?): Any {
        // JSONObject.NULL keeps a "next" key with a JSON null value. A Kotlin null would make
        // put() remove the key instead.
        if (cursor == null) return JSONObject.NULL
        // The lock guards every access. The map is access-ordered, so even the read in more()
        // reorders it.
        synchronized(cursors) {
            // A random UUID key. A key that is unknown or evicted later makes more() report the
            // list as expired.
            val id = UUID.randomUUID().toString()
            cursors[id] = cursor
            return id
        }
    }

    /**
     * Loads the whole channel, then picks the tab whose first content filter equals tab, for
     * example "shorts". An unknown or missing tab yields an empty page rather than an error.
     */
    fun channelTab(id: String, tab: String): JSONObject {
        val info = ChannelInfo.getInfo(service, id)
        val handler = info.tabs.firstOrNull { it.contentFilters.firstOrNull() == tab }
            ?: return page(emptyList(), null)
        return tabPage(handler)
    }

    private fun tabPage(handler: ListLinkHandler): JSONObject {
        // The TabCursor keeps the handler, so more() can request later pages of the same tab.
        val info = ChannelTabInfo.getInfo(service, handler)
        return page(
            info.relatedItems.mapNotNull { item(it) },
            info.nextPage?.let { TabCursor(handler, it) })
    }

    /* ──────────────────────── suggestions and paging ──────────────────────── */

    fun suggestions(query: String): JSONArray {
        // A blank query returns at once with no request. The query is capped at 100 characters and
        // at most 8 suggestions are returned.
        if (query.isBlank()) return JSONArray()
        val list = service.suggestionExtractor.suggestionList(query.take(100))
        return JSONArray(list.take(8))
    }

    /** Continuation state for paged lists, held in memory under an opaque key.
     *  A search cursor keeps its filter so further pages stay in the same content class. */
    sealed interface Cursor
    /**
     * The filter travels with the cursor, so moreSearch applies the same pick that search() used
     * for the first page.
     */
    data class SearchCursor(val handler: SearchQueryHandler, val page: Page, val filter: (InfoItem) -> Boolean) : Cursor
    data class KioskCursor(val url: String, val page: Page) : Cursor
    data class TabCursor(val handler: ListLinkHandler, val page: Page) : Cursor
    data class PlaylistCursor(val url: String, val page: Page) : Cursor
    data class CommentsCursor(val url: String, val page: Page) : Cursor

    /**
     * The third constructor argument makes the map access-ordered. removeEldestEntry evicts once
     * the size exceeds 200, so a 201st entry pushes out the least recently stored or read key.
     */
    private val cursors = object : LinkedHashMap<String, Cursor>(64, 0.75f, true) {
        override fun removeEldestEntry(e: MutableMap.MutableEntry<String, Cursor>?) = size > 200
    }

    /**
     * Each branch returns a page with a fresh key for the following page. The key passed in stays
     * valid until evicted, so calling more() with it again fetches the same page again.
     */
    fun more(cursor: String): JSONObject {
        val c = synchronized(cursors) { cursors[cursor] }
            ?: throw IllegalStateException("Lista expirada; atualize a página")
        return when (c) {
            is SearchCursor -> moreSearch(c)
            is KioskCursor -> {
                // Later kiosk pages are fetched by the kiosk URL plus the stored page token.
                val more = KioskInfo.getMoreItems(service, (c.url), c.page)
                page(
                    more.items.mapNotNull { item(it) },
                    more.nextPage?.let { KioskCursor(c.url, it) })
            }
            is TabCursor -> {
                val more = ChannelTabInfo.getMoreItems(service, c.handler, c.page)
                page(
                    more.items.mapNotNull { item(it) },
                    more.nextPage?.let { TabCursor(c.handler, it) })
            }
            is PlaylistCursor -> {
                val more = PlaylistInfo.getMoreItems(service, (c.url), c.page)
                page(
                    more.items.mapNotNull { item(it) },
                    more.nextPage?.let { PlaylistCursor(c.url, it) })
            }
            is CommentsCursor -> {
                val more = CommentsInfo.getMoreItems(service, (c.url), c.page)
                page(
                    more.items.map { comment(it) },
                    more.nextPage?.let { CommentsCursor(c.url, it) })
            }
        }
    }

    /**
     * Makes one request plus up to three top-ups while fewer than 8 items pass the filter. For
     * example, with 2 matches per page it collects 2, 4, 6 and then 8, and stops.
     */
    private fun moreSearch(cursor: SearchCursor): JSONObject {
        var more = SearchInfo.getMoreItems(service, cursor.handler, cursor.page)
        var items = more.items.filter(cursor.filter).mapNotNull { item(it) }
        // Top up a short page with a few more fetches.
        var attempts = 0
        while (items.size < 8 && more.nextPage != null && attempts < 3) {
            more = SearchInfo.getMoreItems(service, cursor.handler, more.nextPage)
            items = items + more.items.filter(cursor.filter).mapNotNull { item(it) }
            attempts++
        }
        // The next cursor continues from the last page fetched, not from the page passed in.
        return page(items, more.nextPage?.let { SearchCursor(cursor.handler, it, cursor.filter) })
    }

    /**
     * checkUrl limits comment lookups to https YouTube links before any network call.
     */
    fun comments(url: String): JSONObject {
        checkUrl(url)
        val info = CommentsInfo.getInfo(service, url)
        // Disabled comments give an empty page with disabled = true and no count field.
        if (info.isCommentsDisabled)
            return page(emptyList(), null).put("disabled", true)
        // Comments are not filtered; every item on the page is mapped.
        val items = info.relatedItems
        return page(items.map { comment(it) }, info.nextPage
            ?.let { CommentsCursor(url, it) })
            .put("count", info.commentsCount)
    }

    /**
     * Comment text always goes through plainText, which is why html is always false. The avatar is
     * the narrowest image at least 48 pixels wide.
     */
    private fun comment(c: CommentsInfoItem) = JSONObject()
        .put("author", c.uploaderName ?: "")
        .put("avatar", best(c.uploaderAvatars, 48))
        .put("text", plainText(c.commentText))
        .put("html", false)
        .put("likes", c.likeCount)
        .put("uploaded", c.textualUploadDate ?: "")
        .put("pinned", c.isPinned)
        .put("hearted", c.isHeartedByUploader)
        .put("replies", c.replyCount)

    /* ────────────────────────── channels ────────────────────────── */

    fun channel(url: String): JSONObject {
        // A single request supplies the channel metadata and its tab handlers.
        val info = ChannelInfo.getInfo(service, url)
        val result = JSONObject()
            .put("url", info.url).put("id", info.id)
            .put("title", info.name)
            .put("avatar", best(info.avatars, 176))
            .put("banner", best(info.banners, 1080))
            .put("subscribers", info.subscriberCount)
            .put("description", info.description ?: "")
            .put("verified", info.isVerified)
        // Only these four tab kinds are listed. Tabs with any other filter, or with no filter, are
        // left out of tabs.
        val tabs = JSONArray()
        info.tabs.forEach {
            val kind = it.contentFilters.firstOrNull()
            if (kind in setOf("videos", "shorts", "livestreams", "playlists"))
                tabs.put(kind)
        }
        result.put("tabs", tabs)
        // The first page of the videos tab (or of the first tab) is included;
        // further pages come through more().
        val first = info.tabs.firstOrNull { it.contentFilters.firstOrNull() == "videos" }
            ?: info.tabs.firstOrNull()
        // A channel with no tabs gets no "videos" key. The first tab used as a fallback may be one
        // that the tabs list omits.
        first?.let {
            // A failing tab load gives an empty page, so the channel details still return.
            val videos = runCatching { tabPage(it) }.getOrNull()
                ?: page(emptyList(), null)
            result.put("videos", videos)
        }
        return result
    }

    /* ─────────────────────────── searching ─────────────────────────── */

    fun search(query: String, filter: String): JSONObject {
        // A blank query fails before any request, with a message meant for display.
        if (query.isBlank()) throw IllegalArgumentException("Digite uma busca")
        // Examples: "shorts" is not in the pass-through list, so it searches "all" and relies on
        // isShortItem; "music" becomes "music_songs"; unknown filters become "all".
        val kind = when (filter) {
            "videos", "channels", "playlists",
            "music_videos", "music_playlists", "music_albums",
            "music_artists" -> filter
            "music" -> "music_songs"
            else -> "all"
        }
        // Shorts and videos are filtered from the result pages; other filters keep every item.
        val pick: (InfoItem) -> Boolean = when (filter) {
            "shorts" -> ::isShortItem
            "videos" -> ::isFullLengthItem
            else -> ::acceptAny
        }
        // The query is capped at 200 characters and sent with one content filter and an empty
        // sort.
        val handler =
            service.searchQHFactory.fromQuery((query.take(200)), listOf(kind), "")
        // Suggestion and correction data are taken from this first page only.
        val first = SearchInfo.getInfo(service, handler)
        val relatedItems = first.relatedItems.filter(pick).mapNotNull { item(it) }
        // A filtered first page can come back short; fetch a few more pages to fill it.
        var more = first.nextPage
        var more2 = relatedItems
        var attempts = 0
        // Shorts aim for 12 items using up to 5 extra pages; other filters aim for 8 using up to
        // 3. attempts++ is a post-increment, so exactly tries extra fetches are allowed.
        val cap = if (filter == "shorts") 12 else 8
        val tries = if (filter == "shorts") 5 else 3
        // Example for "videos": if each page yields 3 kept items, the count goes 3, 6 and then 9
        // after two extra pages, and the loop stops.
        while (more2.size < cap && more != null && attempts++ < tries) {
            val m = SearchInfo.getMoreItems(service, handler, more)
            more2 = more2 + m.items.filter(pick).mapNotNull { item(it) }
            more = m.nextPage
        }
        // The cursor starts from the last page fetched and keeps pick, so more() applies the same
        // filter.
        val out = page(more2, more?.let { SearchCursor(handler, it, pick) })
        return out.put("suggestion", first.searchSuggestion ?: "")
            .put("corrected", first.isCorrectedSearch)
    }

    /**
     * shorts takes priority over music; with neither flag set, "videos" keeps only items the
     * provider does not flag as shorts. Only the items array is returned.
     */
    fun search(query: String, music: Boolean, shorts: Boolean = false): JSONArray =
        search(query, if (shorts) "shorts" else if (music) "music" else "videos").getJSONArray("items")

    // ── Shorts identification ────────────────────────────────────────────────

    private const val SHORT_MAX_SEC = 180L // longest duration that the title and URL checks treat as a Short

    /** The provider's shorts flag first; the title tag and URL path as fallbacks for short videos. */
    private fun isShort(s: StreamInfoItem): Boolean {
        // The provider flag decides first. Otherwise the duration must be 1–180 s, so an unknown
        // duration of 0 or below never qualifies. Examples: 45 s with "#Shorts" in the title gives
        // true; 240 s with a /shorts/ URL gives false.
        if (s.isShortFormContent) return true
        val d = s.duration
        if (d in 1..SHORT_MAX_SEC) {
            if (s.name.contains("#short", ignoreCase = true)) return true
            if (s.url.contains("/shorts/", ignoreCase = false)) return true
        }
        return false
    }

    /**
     * Channels and playlists never pass this filter.
     */
    @JvmStatic
    fun isShortItem(x: InfoItem): Boolean =
        x is StreamInfoItem && isShort(x)

    /**
     * Only the provider's flag is checked here, not isShort's title and URL checks. Non-stream
     * items are dropped.
     */
    @JvmStatic
    fun isFullLengthItem(x: InfoItem): Boolean =
        x is StreamInfoItem && !x.isShortFormContent

    /** The filter of every other search kind: keeps every item. */
    @JvmStatic
    fun acceptAny(x: InfoItem): Boolean = true

    // ─────────────────────────────── item mapping ───────────────────────────────

    private fun item(x: InfoItem): JSONObject? = when (x) {
        is StreamInfoItem -> JSONObject()
            .put("type", "video")
            .put("url", x.url)
            .put("title", x.name)
            // `artist` is the channel name without the " - Topic" suffix.
            .put("artist", artistName(x.uploaderName))
            .put("channel", x.uploaderName ?: "")
            .put("channelUrl", x.uploaderUrl ?: "")
            .put("channelAvatar", best(x.uploaderAvatars, 68))
            .put("cover", best(x.thumbnails, if (x.isShortFormContent) 400 else 480))
            .put("coverHd", hd(best(x.thumbnails, 4000)))
            .put("duration", x.duration)
            .put("views", x.viewCount)
            .put("uploaded", x.textualUploadDate ?: "")
            .put("uploadedAt", x.uploadDate?.instant?.toEpochMilli() ?: 0L)
            // The provider's flag plus the duration, title and URL checks in isShort.
            .put("shorts", isShort(x))
            .put("verified", x.isUploaderVerified)
            .put("live", x.streamType == StreamType.LIVE_STREAM)
        is ChannelInfoItem -> JSONObject()
            .put("type", "channel")
            .put("url", x.url)
            .put("title", x.name)
            .put("cover", best(x.thumbnails, 176))
            .put("subscribers", x.subscriberCount)
            .put("videos", x.streamCount)
            .put("description", x.description ?: "")
        is PlaylistInfoItem -> JSONObject()
            .put("type", "playlist")
            .put("url", x.url)
            .put("title", x.name)
            .put("cover", best(x.thumbnails, 480))
            .put("coverHd", hd(best(x.thumbnails, 4000)))
            .put("channel", x.uploaderName ?: "")
            .put("channelUrl", x.uploaderUrl ?: "")
            .put("videos", x.streamCount)
        else -> null
    }

    /** Text of a description or comment; HTML content is converted to plain text. */
    private fun plainText(description: Description?): String {
        // A null description or null content gives "".
        val content = description?.content() ?: return ""
        // The type is compared by enum name, so every non-HTML type returns its content unchanged.
        if (description.type()?.name != "HTML") return content
        // Block tags leave trailing newlines in the converted text, and trim removes them.
        return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString().trim()
    }

    /** Rewrites the size suffix of Google-hosted image URLs to 1080 pixels. */
    private fun hd(url: String): String {
        // best() returns "" when there are no images, and that value passes through unchanged.
        if (url.isEmpty()) return url
        // The match is a substring test on the whole URL, not only on the host.
        if (url.contains("googleusercontent.com") || url.contains("ggpht.com")) {
            // `=wN-hN-…` / `=sN-…` sizing directives on a googleusercontent URL.
            val a = Pattern.compile("=w\\d+-h\\d+[^/]*$").matcher(url)
                .replaceAll("=w1080-h1080-l90-rj")
            // Both patterns are anchored to the end of the last path segment. Example:
            // ".../abc=s88-c-k-no" becomes ".../abc=s1080", and ".../abc=w120-h90-p" becomes
            // ".../abc=w1080-h1080-l90-rj". Other URLs come back unchanged.
            return Pattern.compile("=s\\d+[^/]*$").matcher(a).replaceAll("=s1080")
        }
        return url
    }

    /** The narrowest image at least [minWidth] wide, else the widest one. */
    private fun best(list: List<Image>?, minWidth: Int): String {
        // A null or empty list gives "".
        if (list.isNullOrEmpty()) return ""
        // Example: widths 120, 320, 480 and 720 with minWidth 400 give 480; with minWidth 4000
        // none qualify, so 720 is returned.
        val chosen = list.filter { it.width >= minWidth }.minByOrNull { it.width }
            ?: list.maxByOrNull { it.width }
        return chosen?.url ?: list.last().url
    }

    /* ───────────────────────── single video ───────────────────────── */

    fun video(url: String): JSONObject {
        // The host check runs before any network call.
        checkUrl(url)
        val info = try {
            // ContentNotAvailableException is permanent for extract(), so it reaches the catch on
            // the first attempt without retries. videoId can still throw ParsingException inside
            // the catch.
            extract { videoStreamInfo(url) }
        } catch (e: ContentNotAvailableException) {
            // Unavailable to the extractor: ask the player fallback for the details.
            return PlayerFallback.details(videoId(url)) ?: throw e
        }
        // descriptionHtml is false because plainText has already converted any HTML.
        return JSONObject()
            .put("url", info.url).put("id", info.id).put("title", info.name)
            .put("channel", info.uploaderName ?: "")
            .put("artist", artistName(info.uploaderName))
            .put("channelUrl", info.uploaderUrl ?: "")
            .put("channelAvatar", best(info.uploaderAvatars, 88))
            .put("subscribers", info.uploaderSubscriberCount)
            .put("verified", info.isUploaderVerified)
            .put("views", info.viewCount)
            .put("likes", info.likeCount)
            .put("uploaded", info.textualUploadDate ?: "")
            .put("uploadedAt", info.uploadDate?.instant?.toEpochMilli() ?: 0L)
            .put("description", plainText(info.description))
            .put("descriptionHtml", false)
            .put("cover", best(info.thumbnails, 720))
            .put("coverHd", hd(best(info.thumbnails, 4000)))
            .put("duration", info.duration)
            .put("live", info.streamType == StreamType.LIVE_STREAM || info.streamType == StreamType.AUDIO_LIVE_STREAM)
            .put("related", JSONArray(info.relatedItems.mapNotNull { item(it) }))
    }

    /**
     * Fetches the full stream info only to read its related items.
     */
    fun related(url: String): JSONArray {
        checkUrl(url)
        // The related list keeps only streams with a known positive duration that the provider
        // does not flag as shorts, up to 20.
        val related = extract { relatedStreamInfo(url) }.relatedItems
        return JSONArray(
            related.filterIsInstance<StreamInfoItem>()
                .filter { it.duration > 0 && !it.isShortFormContent }
                .take(20).mapNotNull { item(it) })
    }

    /* ──────────────────────────── lyrics ──────────────────────────── */

    fun lyrics(title: String, artist: String): JSONObject {
        // The title loses its bracketed tags and the artist loses a " - Topic" suffix before both
        // are sent.
        val track = lyricsTitle(title)
        val name = artistName(artist)
        // addQueryParameter percent-encodes the values.
        val getUrl = "https://lrclib.net/api/get".toHttpUrl().newBuilder()
            .addQueryParameter("track_name", track)
            .addQueryParameter("artist_name", name)
            .build()
        val getRequest = okhttp3.Request.Builder().url(getUrl).header("User-Agent", LYRICS_AGENT).build()
        // A 2xx response is parsed as a JSON object and returned. A 404 falls through to the
        // search. Any other status throws IllegalStateException from check. I/O errors propagate,
        // since there are no retries here.
        http.newCall(getRequest).execute().use { r ->
            if (r.isSuccessful) return JSONObject(r.body!!.string())
            check(r.code == 404) { "Não foi possível carregar a letra (${r.code})" }
        }
        // No exact match: take the first search result, if any.
        val searchUrl = "https://lrclib.net/api/search".toHttpUrl().newBuilder()
            .addQueryParameter("track_name", track)
            .addQueryParameter("artist_name", name)
            .build()
        val searchRequest = okhttp3.Request.Builder().url(searchUrl).header("User-Agent", LYRICS_AGENT).build()
        // A non-2xx search or an empty result array leads to the placeholder below; otherwise the
        // first result is returned.
        http.newCall(searchRequest).execute().use { r ->
            val results = if (r.isSuccessful) JSONArray(r.body!!.string()) else JSONArray()
            if (results.length() > 0) return results.getJSONObject(0)
        }
        // The placeholder holds only plainLyrics, so the caller shows the message in place of
        // lyrics.
        return JSONObject().put("plainLyrics", "Letra não encontrada para esta faixa.")
    }

    /** Strips bracketed tags such as "(Official Video)" or "[Lyrics]" from a title. */
    internal fun lyricsTitle(title: String): String =
        Pattern.compile(
            "\\s*[(\\[][^)\\]]*(official|video|lyric|letra|audio|áudio|clipe|visualizer|4k|hd)[^)\\]]*[)\\]]",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        ).matcher(title).replaceAll("").trim()

    /* ─────────────────────── stream resolution ────────────────────── */

    /**
     * Picks a rendition from the HLS master playlist at [url]: (stream URL, separate audio URL, height).
     * For audio only, the audio rendition of the lowest ([quality] "low") or highest bandwidth variant,
     * else the lowest-bandwidth variant. For video, the highest-bandwidth variant at most [cap] high,
     * else the lowest one. Null when the playlist cannot be read or has no variants.
     */
    @Throws(IOException::class)
    private fun liveRendition(url: String, cap: Int, video: Boolean, quality: String = "normal"): Triple<String, String?, Int>? {
        // One #EXT-X-STREAM-INF entry. height and bandwidth are 0 when their attributes are
        // missing, and audio is the AUDIO group id if one is present.
        class Variant(val url: String, val height: Int, val bandwidth: Long, val audio: String?)

        // A non-2xx response or a missing body gives null. IOException propagates to the caller,
        // which wraps this in runCatching.
        val body = http.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { r ->
            if (!r.isSuccessful) return null
            r.body?.string() ?: return null
        }
        // toHttpUrl throws for a malformed URL.
        val base = url.toHttpUrl()
        // Playlist entries may be relative to the master playlist.
        fun abs(link: String): String = base.resolve(link)?.toString() ?: link

        // Audio URIs are keyed by GROUP-ID. A repeated group overwrites the earlier entry, so each
        // group keeps its last listed rendition.
        val audioByGroup = LinkedHashMap<String, String>()
        val variants = ArrayList<Variant>()
        // Holds the latest STREAM-INF line until the next URI line consumes it. Other tags in
        // between do not clear it.
        var inf: String? = null
        for (raw in body.lines()) {
            val line = raw.trim()
            if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                val uri = Regex("URI=\"([^\"]+)\"").find(line)?.groupValues?.get(1)
                val group = Regex("GROUP-ID=\"([^\"]+)\"").find(line)?.groupValues?.get(1)
                if (uri != null && group != null) audioByGroup[group] = abs(uri)
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                inf = line
            } else if (line.isNotEmpty() && !line.startsWith("#") && inf != null) {
                // The URI line that follows a STREAM-INF line becomes one variant, with its
                // attributes read from that held line.
                val link = abs(line)
                val height = Regex("RESOLUTION=\\d+x(\\d+)").find(inf)?.groupValues?.get(1)?.toInt() ?: 0
                val bandwidth = Regex("BANDWIDTH=(\\d+)").find(inf)?.groupValues?.get(1)?.toLong() ?: 0L
                val audio = Regex("AUDIO=\"([^\"]+)\"").find(inf)?.groupValues?.get(1)
                variants.add(Variant(link, height, bandwidth, audio))
                // The reset means a URI line with no preceding STREAM-INF line is ignored.
                inf = null
            }
        }
        if (variants.isEmpty()) return null
        // Only variants whose AUDIO group was declared by an EXT-X-MEDIA line are considered for
        // audio.
        val withAudio = variants.filter { it.audio != null && audioByGroup.containsKey(it.audio) }
        // quality "low" takes the lowest bandwidth; any other value takes the highest.
        val picked = if (quality == "low") withAudio.minByOrNull { it.bandwidth } else withAudio.maxByOrNull { it.bandwidth }
        val audio = picked?.audio
        // Audio only: the picked group's URI with height 0; if none is found, the lowest-bandwidth
        // variant. variants is non-empty here, so the !! below holds.
        if (!video) {
            val audioUrl = audio?.let { audioByGroup[it] }
            if (audioUrl != null) return Triple(audioUrl, null, 0)
            return Triple(variants.minByOrNull { it.bandwidth }!!.url, null, 0)
        }
        // Example: variants at 360p/0.8M, 720p/2.5M and 1080p/5M with cap 720 pick 720p. With cap
        // 240 none fit, so the lowest positive height, 360p, is used; heights of 0 rank last.
        val chosen = variants.filter { it.height in 1..cap }.maxByOrNull { it.bandwidth }
            ?: variants.minByOrNull { if (it.height > 0) it.height else Int.MAX_VALUE }!!
        // A separate audio URL is returned only when the chosen variant's group was declared.
        return Triple(chosen.url, chosen.audio?.let { audioByGroup[it] }, chosen.height)
    }

    /**
     * Resolves a playable stream for [url]: audio only, or with [video] a video stream at most [cap]
     * pixels on its shorter side, paired with a separate audio stream when needed. With [nativeVideo],
     * [PlayerFallback] is tried first.
     */
    fun resolve(url: String, video: Boolean, cap: Int = 1080, nativeVideo: Boolean = false, quality: String = "normal"): JSONObject {
        // The host check runs before either the fallback or the extractor is called.
        checkUrl(url)
        val t = System.currentTimeMillis()
        // Try the player fallback first; keep its answer only for a non-live https stream.
        if (nativeVideo) {
            // Any failure from the fallback is swallowed. Its answer is kept only if it is not
            // live and its stream is https; otherwise resolution continues with the extractor, and
            // the fallback may be called again in the catch below.
            runCatching { PlayerFallback.resolve(videoId(url), video, cap, quality) }.getOrNull()
                ?.takeIf { !it.optBoolean("live") && it.optString("stream").startsWith("https://") }
                ?.let {
                    Log.i(TAG, "resolve ${videoId(url)} fast via ${it.optString("client")} (${System.currentTimeMillis() - t} ms)")
                    // The fallback's JSON is returned as is, plus the requested url.
                    return it.put("url", url)
                }
        }
        val info = try {
            // extract() retries transient failures. ContentNotAvailableException reaches the catch
            // at once.
            extract { resolveStreamInfo(url) }
        } catch (e: ContentNotAvailableException) {
            // Unavailable to the extractor: fall back to the player client.
            val fb = PlayerFallback.resolve(videoId(url), video, cap, quality) ?: throw e
            // videoId was already parsed before the extractor call, so a ParsingException here is
            // unlikely; the log records the extractor's message and the elapsed time.
            Log.i(TAG, "resolve ${videoId(url)} via ${fb.optString("client")} after \"${e.message}\" (${System.currentTimeMillis() - t} ms)")
            // For a live stream, pick a rendition from the fallback's HLS playlist.
            fb.optString("hls").takeIf { fb.optBoolean("live") && it.isNotEmpty() }?.let { hls ->
                runCatching { liveRendition(hls, cap, video, quality) }.getOrNull()?.let { (stream, audio, height) ->
                    fb.put("stream", stream).put("height", height)
                    // A stale audio URL is removed when the new rendition has none, so it is never
                    // paired with a stream it does not belong to.
                    if (audio != null) fb.put("audio", audio) else fb.remove("audio")
                }
            }
            // When the answer is not live or the rendition fails, the fallback's own stream is
            // returned unchanged.
            return fb.put("url", url)
        }
        Log.i(TAG, "resolve ${info.id} (${System.currentTimeMillis() - t} ms)")
        // Fields shared by every extractor branch below; each branch then adds stream and, where
        // known, height and audio.
        val out = JSONObject().put("url", url)
            .put("title", info.name).put("artist", artistName(info.uploaderName))
            .put("cover", hd(best(info.thumbnails, 4000))).put("duration", info.duration)
        // Both video and audio live types take the live path.
        val live = info.streamType == StreamType.LIVE_STREAM || info.streamType == StreamType.AUDIO_LIVE_STREAM
        out.put("live", live)

        // The HLS URL is kept only when it is https; otherwise it counts as absent in every branch
        // below.
        val hls = info.hlsUrl?.takeIf { it.startsWith("https://") }
        // Live: a rendition from the HLS playlist, else the HLS or DASH URL itself.
        if (live) {
            if (hls != null) {
                // Any failure reading the playlist is swallowed, and the code falls through to the
                // raw HLS or DASH URL.
                runCatching { liveRendition(hls, cap, video, quality) }.getOrNull()?.let { (stream, audio, height) ->
                    out.put("stream", stream).put("height", height)
                    if (audio != null) out.put("audio", audio)
                    // Returns from resolve itself, not only from the let block.
                    return out
                }
            }
            // The raw HLS URL comes first, then the DASH manifest if it is https.
            val fb = hls ?: info.dashMpdUrl?.takeIf { it.startsWith("https://") }
            if (fb.isNullOrBlank()) {
                throw IllegalArgumentException("Transmissão ao vivo indisponível no momento.")
            }
            // Height 0 marks an unknown resolution.
            return out.put("stream", fb).put("height", 0)
        }
        // Only streams delivered as direct URLs are considered.
        val audios = info.audioStreams
            .filter { it.isUrl }
            .let { all ->
                // Prefer original-language tracks over dubbed or descriptive ones;
                // fall back to all tracks when none is marked original.
                val original = all.filter {
                    // A null track type counts as original.
                    it.audioTrackType == null ||
                        it.audioTrackType == AudioTrackType.ORIGINAL
                }
                original.ifEmpty { all }
            }
        // The bitrate and M4A checks are passed as selectors; the result can be null, which the
        // branches below handle.
        val bestAudio = AudioQuality.pick(
            audios, quality,
            { averageBitrate(it) }, { isM4a(it) },
        )
        // Audio only: the picked audio stream, else the HLS URL.
        if (!video) {
            // With no audio stream picked, the HLS URL is used; with neither, the call fails with
            // a message meant for display.
            val u = bestAudio?.content ?: hls
            if (u.isNullOrBlank()) throw IllegalArgumentException("Áudio indisponível para este conteúdo.")
            return out.put("stream", u)
        }
        // Video: a video-only stream within the cap plus audio when it beats the best muxed stream;
        // else the best muxed stream; else HLS.
        val vonly = info.videoOnlyStreams.filter { it.isUrl && qualityRank(it) in 1..cap }
            .maxWithOrNull(
                compareBy<VideoStream>(
                    { qualityRank(it) },
                    { mp4Rank(it) },
                    { fpsRank(it) })
            )
        // Muxed streams are chosen by qualityRank alone and are not limited by cap.
        val prog = info.videoStreams.filter { it.isUrl }.maxByOrNull { qualityRank(it) }
        // A video-only stream wins only if its rank is strictly above the best muxed stream's, or
        // above 0 when there is none. Example: cap 1080, video-only 1080p and muxed 360p give a
        // separate stream plus audio. Without bestAudio, the muxed 360p is used.
        val out2 = when {
            vonly != null && bestAudio != null && qualityRank(vonly) > (prog?.let { qualityRank(it) } ?: 0) ->
                out.put("stream", vonly.content).put("audio", bestAudio.content).put("height", vonly.height)
            // Muxed streams ignore cap, so this branch can return a taller stream than requested.
            prog != null -> out.put("stream", prog.content).put("height", prog.height)
            // Used only when no muxed stream exists; the height is 0 because the playlist is not
            // read.
            hls != null -> out.put("stream", hls).put("height", 0)
            else -> throw IllegalStateException("Vídeo indisponível; tente o modo áudio.")
        }
        return out2
    }

    // Quality is the shorter side, so portrait videos compare with landscape ones.
    @JvmStatic
    fun qualityRank(s: VideoStream) =
        if (s.width > 0 && s.height > 0) minOf(s.width, s.height) else s.height

    /**
     * Second sort key after quality: MPEG-4 ranks above other formats at the same size.
     */
    @JvmStatic
    fun mp4Rank(s: VideoStream) = if (s.format == MediaFormat.MPEG_4) 1 else 0

    /**
     * Last sort key: at equal quality and format, the higher frame rate wins.
     */
    @JvmStatic
    fun fpsRank(s: VideoStream) = s.fps

    /**
     * Widened to Long for the selector that AudioQuality.pick takes.
     */
    @JvmStatic
    fun averageBitrate(s: AudioStream) = s.averageBitrate.toLong()

    /**
     * Selector passed to AudioQuality.pick for the M4A check.
     */
    @JvmStatic
    fun isM4a(s: AudioStream) = s.format == MediaFormat.M4A

    /** The stream info that video(), related() and resolve() each fetch (with extract's retries); a download takes it here too. */
    @JvmStatic
    fun videoStreamInfo(url: String): StreamInfo = StreamInfo.getInfo(service, url)

    /**
     * Same fetch as videoStreamInfo, exposed as a separate entry point for related().
     */
    @JvmStatic
    fun relatedStreamInfo(url: String): StreamInfo = videoStreamInfo(url)

    /**
     * Same fetch as videoStreamInfo, exposed as a separate entry point for resolve().
     */
    @JvmStatic
    fun resolveStreamInfo(url: String): StreamInfo = videoStreamInfo(url)

    /**
     * Throws ParsingException when no id can be read from the URL. The id is what the
     * PlayerFallback calls receive.
     */
    @Throws(ParsingException::class)
    private fun videoId(url: String): String =
        service.streamLHFactory.getId(url)

    /**
     * null becomes "". The suffix is removed only at the very end and with this exact case; for
     * example, "Some Band - Topic" becomes "Some Band".
     */
    fun artistName(channel: String?): String =
        (channel ?: "").removeSuffix(" - Topic").trim()
}
