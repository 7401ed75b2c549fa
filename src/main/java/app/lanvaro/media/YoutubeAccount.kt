/*
 * Keeps a YouTube web session as a cookie map saved in SharedPreferences, filled from the WebView
 * cookie store or from an imported cookie string. The session signs POST requests to the InnerTube
 * endpoints through call, and open retries a failed signed request without cookies. Responses are
 * parsed by walk, a depth-first visitor over the JSON tree, which the visit* helpers use to
 * collect renderer nodes into flat video, short and channel objects. The saved cookie string is
 * the shared state; every read and write of it goes through lock, and call folds refreshed
 * Set-Cookie values back into it. Paged results return a "next" token that the caller passes back
 * as continuation.
 */
package app.lanvaro.media

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.mediasession.StringBuilderHelper

/**
 * Autenticação via sessão web do YouTube (cookies) e uso da API interna (InnerTube) —
 * sem OAuth, sem registrar aplicativos. O usuário entra numa página WebView e o cookie
 * `SAPISID` autentica as requisições assinando o cabeçalho SAPISIDHASH.
 */
object YoutubeAccount {
  /**
   * Google sign-in page that continues to the YouTube sign-in handler; the WebView loads it before
   * captureFromWebView reads the resulting cookies.
   */
  const val LOGIN_URL =
    "https://accounts.google.com/ServiceLogin?service=youtube&passive=true" +
      "&continue=https%3A%2F%2Fwww.youtube.com%2Fsignin" +
      "%3Faction_handle_signin%3Dtrue%26app%3Ddesktop%26next%3D%252F"

  /**
   * Used as the Origin, X-Origin and Referer headers, inside the SAPISIDHASH input, and as the
   * base of every generated watch, shorts and channel URL.
   */
  private const val ORIGIN = "https://www.youtube.com"
  /**
   * Preferences file that holds only the saved cookie string, so clearing it in signOut removes
   * the whole session.
   */
  private const val PREFS = "lanvaro_account"
  /**
   * The value is one string of "name=value" pairs joined by "; ", as written by save and read back
   * by parseCookies.
   */
  private const val KEY_COOKIES = "cookies"

  /**
   * A single shared client for every InnerTube request; the timeouts bound each blocking execute()
   * in call.
   */
  private val http = OkHttpClient.Builder()
    .connectTimeout(15, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .writeTimeout(45, TimeUnit.SECONDS)
    .build()
  private val json = "application/json".toMediaType()
  /**
   * Guards the read-modify-write of the saved cookies, so a Set-Cookie merge in call and a
   * capture, import or sign-out don't overwrite each other.
   */
  private val lock = Any()

  /**
   * Reads the cookies from preferences without taking lock, so a concurrent save may or may not be
   * visible yet.
   */
  fun isSignedIn(context: Context): Boolean = hasSession(cookies(context))

  private fun prefs(context: Context): SharedPreferences =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  private fun cookies(context: Context): MutableMap<String, String> {
    // A missing preference becomes an empty string, which parses to an empty map, so callers never
    // see null.
    val raw = prefs(context).getString(KEY_COOKIES, null).orEmpty()
    return parseCookies(raw)
  }

  private fun save(context: Context, cookies: Map<String, String>) {
    // apply() writes asynchronously, but the in-memory preferences are updated at once, so a
    // following cookies() call sees the new value.
    prefs(context).edit()
      .putString(KEY_COOKIES, cookies.entries.joinToString("; ") { formatSavedCookie(it) })
      .apply()
  }

  /**
   * The saved, exported and request-header forms all use this one "name=value" shape, which is why
   * exported strings can be fed back into importCookies.
   */
  @JvmStatic fun formatSavedCookie(cookie: Map.Entry<String, String>): String = "${cookie.key}=${cookie.value}"

  @JvmStatic fun formatExportedCookie(cookie: Map.Entry<String, String>): String = formatSavedCookie(cookie)

  @JvmStatic fun formatCookie(cookie: Map.Entry<String, String>): String = formatSavedCookie(cookie)

  /**
   * Returns an insertion-ordered map; a later part with the same name overwrites the earlier
   * value.
   */
  private fun parseCookies(raw: String): MutableMap<String, String> {
    val map = linkedMapOf<String, String>()
    for (part in raw.split(*charArrayOf())) {
      val i = part.indexOf('=')
      // Only the first '=' splits name from value, so values that contain '=' stay whole; parts
      // with no name before '=' are dropped.
      if (i > 0) map[part.substring(0, i).trim()] = part.substring(i + 1).trim()
    }
    return map
  }

  /**
   * A map counts as a session when it holds one of the recognised session cookie names such as
   * SAPISID; every entry point checks this before saving or signing.
   */
  private fun hasSession(cookies: Map<String, String>) =
    cookies.containsKey("SAPISID") || cookies.containsKey("")

  /** Captura os cookies do YouTube da sessão do WebView após um login concluído. */
  internal fun captureFromWebView(context: Context): Boolean {
    val manager = CookieManager.getInstance()
    val merged = linkedMapOf<String, String>()
    // Cookies from the three YouTube hosts are merged in this order, so a same-named cookie from a
    // later host replaces the earlier one.
    for (origin in listOf("https://youtube.com", "https://www.youtube.com", "https://m.youtube.com")) {
      val raw = manager.getCookie(origin).orEmpty()
      merged.putAll(parseCookies(raw))
    }
    // Nothing is saved when no session cookie was found, leaving any previously saved session in
    // place.
    if (!hasSession(merged)) return false
    synchronized(lock) { save(context, merged) }
    return true
  }

  fun signOut(context: Context) {
    // Clearing happens under lock so a Set-Cookie merge running in call can't write the old
    // session back; that merge also skips saving once hasSession fails.
    synchronized(lock) { prefs(context).edit().clear().apply() }
    Handler(Looper.getMainLooper()).post(YoutubeAccountRunnable())
  }

  @JvmStatic fun clearWebCookies() {
    // Any exception from the WebView cookie store is swallowed, so this call never throws.
    runCatching {
      CookieManager.getInstance().removeAllCookies(null)
      // removeAllCookies runs without a callback; flush pushes the cleared state to persistent
      // storage.
      CookieManager.getInstance().flush()
    }
  }

  /**
   * Exporta a sessão autenticada do YouTube em forma de string de cookies
   * (o mesmo formato aceito por [importCookies]). Retorna null quando não há sessão ativa.
   */
  fun exportCookies(context: Context): String? {
    // Reading under lock gives a consistent snapshot even if a save is in progress.
    val cookies = synchronized(lock) { cookies(context) }
    if (!hasSession(cookies)) return null
    return cookies.entries.joinToString("; ") { formatExportedCookie(it) }
  }

  /**
   * Importa cookies do YouTube (formato "nome=valor; nome2=valor2"). Retorna true se a
   * sessão foi aceita (contém um cookie de sessão) e passou a estar ativa.
   */
  fun importCookies(context: Context, raw: String): Boolean {
    // The imported string replaces the saved cookies rather than being added to them; strings
    // without a session cookie are rejected and the old session stays.
    val merged = parseCookies(raw)
    if (!hasSession(merged)) return false
    synchronized(lock) { save(context, merged) }
    return true
  }

  private fun authorization(cookies: Map<String, String>): String {
    val time = System.currentTimeMillis() / 1000
    fun hash(label: String, value: String?) =
      value?.let { "${label} ${time}_${sha1("${time} $it $ORIGIN")}" }
    return listOfNotNull(
      hash("SAPISIDHASH", cookies["SAPISID"] ?: cookies[""]),
      hash("", cookies[""]),
      hash("", cookies[""]),
    ).joinToString(" ")
  }

  /**
   * toByteArray uses UTF-8; each of the 20 digest bytes is rendered by formatHexByte and the
   * pieces are concatenated.
   */
  private fun sha1(s: String): String = MessageDigest.getInstance("SHA-1")
    .digest(s.toByteArray()).joinToString("") { formatHexByte(it) }

  @JvmStatic fun formatHexByte(b: Byte): String = String.format("", b)

  /**
   * Builds the InnerTube "client" context sent in every request body, with the WEB client name and
   * the same desktop user agent as the HTTP header, plus the device locale's language and country.
   */
  private fun context(): JSONObject {
    val locale = Locale.getDefault()
    return JSONObject().put(
      "client",
      JSONObject()
        .put("clientName", "WEB")
        .put("clientVersion", CLIENT_VERSION)
        .put("", locale.language.ifBlank { "" })
        .put("", locale.country.ifBlank { "" })
        .put("userAgent", DESKTOP_UA),
    )
  }

  /**
   * signedIn=true lets the request go out without cookies when there is no session;
   * fallbackUnavailable=false forces an unauthenticated request even when a session is saved.
   */
  private fun call(
    context: Context,
    path: String,
    body: JSONObject,
    signedIn: Boolean = false,
    fallbackUnavailable: Boolean = true,
  ): JSONObject {
    // The cookie snapshot is taken once, so the Cookie and Authorization headers come from the
    // same session.
    val cookies = synchronized(lock) { cookies(context) }
    val authenticated = fallbackUnavailable && hasSession(cookies)
    // With no usable session and signedIn false, no request is sent and the helper's result is
    // returned as the response object.
    if (!authenticated && !signedIn) {
      return StringBuilderHelper.showToast("Entre com sua conta do YouTube")
    }
    // put replaces an existing "context" key, so reusing the same body on a retry from open
    // doesn't duplicate it.
    body.put("context", context())
    val request = Request.Builder()
      .url("" + path + "?prettyPrint=false")
      .header("User-Agent", DESKTOP_UA)
      .header("Origin", ORIGIN)
      .header("X-Origin", ORIGIN)
      .header("Referer", "$ORIGIN/")
      .header("X-Youtube-Client-Name", "1")
      .header("X-Youtube-Client-Version", CLIENT_VERSION)
      .post(body.toString().toRequestBody(json))
    // Cookie, SAPISIDHASH Authorization and account index 0 are only added for authenticated
    // requests; otherwise the request is anonymous.
    if (authenticated) {
      request.header("Cookie", cookies.entries.joinToString("; ") { formatCookie(it) })
        .header("Authorization", authorization(cookies))
        .header("X-Goog-AuthUser", "0")
    }
    // use closes the response on every path, including the exceptions thrown below.
    return http.newCall(request.build()).execute().use { response ->
      // Mescla os cookies renovados pelo Set-Cookie na sessão salva.
      val newCookies = response.headers.values("Set-Cookie").mapNotNull { header ->
        val part = header.substringBefore(';')
        // Only the "name=value" part before the first ';' of each Set-Cookie header is kept;
        // attributes such as Path or Expires are discarded.
        val i = part.indexOf('=')
        if (i <= 0) null else part.substring(0, i).trim() to part.substring(i + 1).trim()
      }
      // Refreshed cookies are merged before any status check, so they are saved even when the
      // request then fails.
      if (newCookies.isNotEmpty()) synchronized(lock) {
        // Re-reads the saved cookies under lock instead of reusing the earlier snapshot, so
        // changes made during the request survive the merge.
        val latest = cookies(context)
        // If the session was cleared or replaced with no session cookie while the request ran, the
        // refreshed cookies are dropped rather than saved.
        if (hasSession(latest)) {
          newCookies.forEach { latest[it.first] = it.second }
          save(context, latest)
        }
      }
      // 401 or 403 on a signed request is reported as an expired session; the same codes without
      // cookies fall through to the generic error below.
      if (authenticated && (response.code == 401 || response.code == 403)) {
        throw IllegalStateException("Sessão do YouTube expirou; entre de novo")
      }
      if (!response.isSuccessful) {
        throw IllegalStateException("YouTube respondeu ${response.code}")
      }
      // A missing body parses as an empty object, so callers get an object with no keys.
      JSONObject(response.body?.string() ?: "{}")
    }
  }

  // Tenta com a sessão; se falhar e houver sessão salva, repete sem cookies.
  private fun open(context: Context, path: String, body: JSONObject): JSONObject =
    try {
      // First attempt uses the saved session when there is one and otherwise goes out anonymously.
      call(context, path, body, true)
    } catch (e: IllegalStateException) {
      // Only errors from a request that could have been signed are retried; without a saved
      // session the original exception is rethrown.
      if (!isSignedIn(context)) throw e
      // The retry sends no cookies, so public content still loads when the saved session is
      // rejected.
      call(context, path, body, true, false)
    }

  /**
   * Accepts an object holding either "thumbnails" or "sources" and returns "" when neither exists.
   */
  private fun thumb(node: JSONObject?): String {
    val thumbnails = node?.optJSONArray("thumbnails") ?: node?.optJSONArray("sources") ?: return ""
    var best = -1
    var url = ""
    for (i in 0 until thumbnails.length()) {
      val t = thumbnails.optJSONObject(i) ?: continue
      // Picks the widest entry; ties go to the later one because of >=, and a missing width counts
      // as 0, so the first entry is taken even with no widths. Widths 120, 320, 320 select the
      // third entry.
      if (t.optInt("width", 0) >= best) {
        best = t.optInt("width", 0)
        url = t.optString("url")
      }
    }
    return https(url)
  }

  private fun https(url: String) = if (url.startsWith("//")) "https:$url" else url

  /**
   * InnerTube text comes as simpleText, as content, or as a list of runs; the first non-empty form
   * wins and runs are concatenated without separators.
   */
  private fun text(node: JSONObject?): String {
    if (node == null) return ""
    node.optString("simpleText").takeIf { it.isNotEmpty() }?.let { return it }
    node.optString("content").takeIf { it.isNotEmpty() }?.let { return it }
    node.optJSONArray("runs")?.let { runs ->
      return (0 until runs.length()).joinToString("") { objectAt(runs, it) }
    }
    return ""
  }

  /**
   * A run that isn't an object or has no text adds nothing to the joined string.
   */
  @JvmStatic fun objectAt(runs: JSONArray, i: Int): String = runs.optJSONObject(i)?.optString("text").orEmpty()

  private fun seconds(raw: String): Int {
    // Input that doesn't match the expected duration shape gives 0 rather than a partial value.
    if (!raw.trim().matches(Regex(""))) return 0
    // Each part is folded as acc * 60 + part, so the parts 1, 2, 3 give (1*60+2)*60+3 = 3723
    // seconds; a non-numeric part counts as 0.
    return raw.trim().split(*charArrayOf()).fold(0) { acc, p -> acc * 60 + p.toIntOrNull().orDefault(0) }
  }

  /**
   * Returns -1 when no count is found or the number doesn't parse; non-breaking spaces are
   * normalised first so the pattern matches them like ordinary spaces.
   */
  internal fun count(raw: String): Long {
    val match = Regex("", RegexOption.IGNORE_CASE)
      .find(raw.replace('\u00A0', ' ')) ?: return -1
    val suffix = match.groupValues[2].lowercase()
    // Without a suffix, dots and commas are treated as grouping marks and removed, so "1.234"
    // becomes 1234.
    val value = if (suffix.isEmpty()) {
      match.groupValues[1].replace(".", "").replace(",", "").toDoubleOrNull()
    } else {
      // With a suffix, a comma is read as the decimal point, so "1,5" becomes 1.5 before scaling.
      match.groupValues[1].replace(',', '.').toDoubleOrNull()
    } ?: return -1
    // A suffix in the thousands branch turns 1.5 into 1500, the millions branch gives 1500000, and
    // an unrecognised suffix keeps the value unscaled.
    val multiplier = when (suffix) {
      "", "" -> 1_000.0
      "", "" -> 1_000_000.0
      "", "" -> 1_000_000_000.0
      else -> 1.0
    }
    // toLong truncates, so a scaled value of 1234.9 becomes 1234.
    return (value * multiplier).toLong()
  }

  /**
   * Returns the first non-empty continuationCommand token found in walk order, or null when the
   * page has none.
   */
  private fun continuation(content: JSONObject): String? {
    val token = Ref.ObjectRef<String?>()
    walk(content) { key, node -> visitContinuation(token, key, node) }
    return token.element
  }

  /**
   * Returning true once a token is set stops walk from descending into any further object, which
   * ends the search early.
   */
  @JvmStatic fun visitContinuation(token: Ref.ObjectRef<String?>, key: String, node: JSONObject): Boolean {
    if (token.element == null && key == "continuationCommand") {
      token.element = node.optString("token").ifEmpty { null }
    }
    return token.element != null
  }

  /**
   * Depth-first walk over objects and arrays; the visitor sees each object value together with its
   * key, but never the root or array elements directly. A true result only skips that value's
   * children, and the walk carries on with its siblings.
   */
  private fun walk(node: Any?, visitor: (String, JSONObject) -> Boolean) {
    when (node) {
      is JSONObject -> {
        val keys = node.keys()
        while (keys.hasNext()) {
          val key = keys.next()
          val value = node.opt(key)
          // Objects the visitor claims are not descended, which is how callers prune ad slots and
          // already-handled renderers.
          if (value is JSONObject && visitor(key, value)) continue
          walk(value, visitor)
        }
      }
      is JSONArray -> for (i in 0 until node.length()) walk(node.opt(i), visitor)
    }
  }

  /**
   * Returns the first object stored under the key target in walk order, or null; the node passed
   * in is not itself matched.
   */
  private fun find(node: Any?, target: String): JSONObject? {
    val result = Ref.ObjectRef<JSONObject?>()
    walk(node) { key, value -> visitFind(result, target, key, value) }
    return result.element
  }

  /**
   * After a match every later object also returns true, so nothing more is descended.
   */
  @JvmStatic fun visitFind(result: Ref.ObjectRef<JSONObject?>, target: String, key: String, value: JSONObject): Boolean {
    if (result.element == null && key == target) result.element = value
    return result.element != null
  }

  /** Dados da conta conectada, ou signedIn=false quando não há sessão válida. */
  fun info(context: Context): JSONObject {
    // Without a saved session no request is made.
    if (!isSignedIn(context)) return JSONObject().put("signedIn", false)
    // The default signedIn=false makes this request need a session; a response without the active
    // account header is reported as expired.
    val header = find(call(context, "account/account_menu", JSONObject()), "activeAccountHeaderRenderer")
      ?: return JSONObject().put("signedIn", false).put("expired", true)
    return JSONObject()
      .put("signedIn", true)
      .put("name", text(header.optJSONObject("accountName")))
      .put("handle", text(header.optJSONObject("channelHandle")))
      .put("avatar", thumb(header.optJSONObject("accountPhoto")))
  }

  /** Carrega os vídeos recomendados da tela inicial, seguindo a paginação do YouTube. */
  fun home(context: Context, continuation: String?): JSONObject {
    // The first page asks for the home feed by browse id; later pages send only the continuation
    // token returned as "next".
    val body = if (continuation.isNullOrEmpty()) JSONObject().put("browseId", "FEwhat_to_watch")
    else JSONObject().put("continuation", continuation)
    val content = call(context, "browse", body)
    // Regular videos come first, then Shorts lockups; each list is deduplicated by video id on its
    // own.
    val items = JSONArray(videos(content) + shortsLockups(content))
    // A missing token becomes JSON null so the caller can tell that the feed has ended.
    return JSONObject().put("items", items).put("next", continuation(content) ?: JSONObject.NULL)
  }

  fun shortInfo(context: Context, videoId: String): JSONObject {
    // Ids that fail the format check are rejected before any request, returning the helper's
    // warning result.
    if (!videoId.matches(Regex(""))) {
      return StringBuilderHelper.showWarning("ID de vídeo inválido")
    }
    val body = JSONObject()
      .put("disablePlayerResponse", true)
      .put("playerRequest", JSONObject().put("videoId", videoId))
    // The body asks only for watch metadata without the player response, and open allows an
    // anonymous retry.
    return shortInfo(open(context, "reel/reel_item_watch", body))
  }

  /**
   * Turns the overlay of a reel watch response into title, channel, avatar and the like and
   * comment labels as shown; missing parts become empty strings.
   */
  internal fun shortInfo(content: JSONObject): JSONObject {
    val overlay = overlayInfo(content)
    val channelId = overlay.optString("channelId")
    return JSONObject()
      .put("title", overlay.optString("title"))
      .put("channel", overlay.optString("channel"))
      .put("channelUrl", if (channelId.isEmpty()) "" else "$ORIGIN/channel/$channelId")
      .put("channelAvatar", overlay.optString("avatar"))
      .put("likes", overlay.optString("likes"))
      .put("comments", overlay.optString("comments"))
  }

  /** Carrega a sequência de Shorts, seguindo a paginação do YouTube. */
  fun shorts(context: Context, continuation: String?): JSONObject {
    // Set only on the first page, where the seed response also supplies the first Short; later
    // pages pass null.
    val firstContent: JSONObject?
    val nextContinuation = if (continuation.isNullOrEmpty()) {
      // The first page requests a seedless reel, which returns one Short plus a
      // sequenceContinuation token for the rest of the feed.
      firstContent = open(context, "reel/reel_item_watch", JSONObject()
        .put("disablePlayerResponse", true)
        .put("inputType", "REEL_WATCH_INPUT_TYPE_SEEDLESS")
        .put("params", ""))
      // Without a sequence token the page holds only the seeded Short and no further request is
      // made.
      firstContent.optString("sequenceContinuation").takeIf { it.isNotEmpty() }
        ?: return shortsPage(firstContent, null)
    } else {
      firstContent = null
      continuation
    }
    // The token, either from the seed or from the previous page's "next", is sent as
    // sequenceParams to fetch the next batch.
    return shortsPage(firstContent, open(context, "reel/reel_watch_sequence", JSONObject().put("sequenceParams", nextContinuation)))
  }

  /**
   * The map keeps the seeded Short first and drops repeated ids; only ids of length 11 are kept.
   */
  internal fun shortsPage(first: JSONObject?, sequence: JSONObject?): JSONObject {
    val items = linkedMapOf<String, JSONObject>()
    first?.optJSONObject("replacementEndpoint")?.optJSONObject("reelWatchEndpoint")?.optString("videoId")
      ?.takeIf { it.length == 11 }?.let { items[it] = shortItem(it, overlayInfo(first)) }
    val entries = sequence?.optJSONArray("entries")
    for (i in 0 until (entries?.length() ?: 0)) {
      // Entries without a reelWatchEndpoint command are skipped.
      val endpoint = entries!!.optJSONObject(i)?.optJSONObject("command")?.optJSONObject("reelWatchEndpoint") ?: continue
      val id = endpoint.optString("videoId")
      if (id.length != 11 || items.containsKey(id)) continue
      // Titles, channel and duration come from prefetched player data; when it is absent the
      // fields are empty and the duration is 0.
      val player = endpoint.optJSONObject("unserializedPrefetchData")?.optJSONObject("playerResponse")
        ?.optJSONObject("videoDetails")
      items[id] = shortItem(
        id,
        JSONObject()
        .put("title", player?.optString("title").orEmpty())
        .put("channel", player?.optString("author").orEmpty())
        .put("channelId", player?.optString("channelId").orEmpty())
        .put("duration", player?.optString("lengthSeconds")?.toIntOrNull() ?: 0),
      )
    }
    // The returned "next" token is what shorts expects as its continuation on the following call.
    val next = sequence?.optJSONObject("continuationEndpoint")?.optJSONObject("continuationCommand")
      ?.optString("token")?.ifEmpty { null }
    return JSONObject().put("items", JSONArray(items.values.toList())).put("next", next ?: JSONObject.NULL)
  }

  /**
   * Collects Shorts lockups from a browse response in walk order, keyed by video id so repeats
   * appear once.
   */
  internal fun shortsLockups(content: JSONObject): List<JSONObject> {
    val items = linkedMapOf<String, JSONObject>()
    walk(content) { key, node -> visitShortsLockups(items, key, node) }
    return items.values.toList()
  }

  @JvmStatic fun visitShortsLockups(items: LinkedHashMap<String, JSONObject>, key: String, node: JSONObject): Boolean {
    // Other keys return false so the walk descends, except ad slots, which are skipped with
    // everything inside them.
    if (key != "shortsLockupViewModel") return key == "adSlotRenderer"
    val videoId = find(node, "reelWatchEndpoint")?.optString("videoId").orEmpty()
    // A lockup is always claimed, even when its id is invalid or already seen, so its children are
    // never walked again.
    if (videoId.length != 11 || items.containsKey(videoId)) return true
    val overlay = node.optJSONObject("overlayMetadata")
    val item = shortItem(videoId, JSONObject()
      .put("title", text(overlay?.optJSONObject("primaryText")))
      .put("views", count(text(overlay?.optJSONObject("secondaryText")))))
    // A lockup thumbnail, when present, replaces the cover built from the id in shortItem.
    thumb(node.optJSONObject("thumbnail")).takeIf { it.isNotEmpty() }?.let { cover ->
      item.put("cover", cover).put("coverHd", cover)
    }
    items[videoId] = item
    return true
  }

  /**
   * Builds the common Short item shape; views fall back to -1 and duration to 0 when the overlay
   * lacks them, and upload date and verified flags are fixed defaults.
   */
  private fun shortItem(id: String, overlay: JSONObject): JSONObject {
    val channelId = overlay.optString("channelId")
    val cover = "" + id + ""
    return JSONObject()
      .put("type", "video")
      .put("url", "$ORIGIN/shorts/$id")
      .put("title", overlay.optString("title"))
      .put("artist", overlay.optString("channel"))
      .put("channel", overlay.optString("channel"))
      .put("channelUrl", if (channelId.isEmpty()) "" else "$ORIGIN/channel/$channelId")
      .put("channelAvatar", overlay.optString("avatar"))
      .put("cover", cover)
      .put("coverHd", cover)
      .put("duration", overlay.optInt("duration", 0))
      .put("views", overlay.optLong("views", -1))
      .put("uploaded", "")
      .put("uploadedAt", 0)
      .put("shorts", true)
      .put("verified", false)
      .put("live", false)
  }

  /**
   * Only the "overlay" branch of the response is searched; without a reel overlay an empty object
   * is returned and every field reads as empty.
   */
  private fun overlayInfo(content: JSONObject): JSONObject {
    val info = JSONObject()
    val overlay = find(content.optJSONObject("overlay"), "reelPlayerOverlayViewModel") ?: return info
    find(overlay, "shortsVideoTitleViewModel")?.let {
      info.put("title", text(it.optJSONObject("text")))
    }
    find(overlay, "reelChannelBarViewModel")?.let {
      // The channel name is shown as a handle, so a leading "@" is stripped.
      info.put("channel", text(it.optJSONObject("channelName")).removePrefix("@"))
      info.put("channelId", channelId(it))
      find(it, "avatarViewModel")?.let { avatar ->
        info.put("avatar", thumb(avatar.optJSONObject("image")))
      }
    }
    // Buttons are read by position: the like button is found by key, while the comment count is
    // taken only from the button at index 1.
    find(overlay, "reelActionBarViewModel")?.optJSONArray("buttonViewModels")?.let { buttons ->
      for (i in 0 until buttons.length()) {
        val button = buttons.optJSONObject(i) ?: continue
        if (button.has("likeButtonViewModel")) {
          find(button, "defaultButtonViewModel")?.let {
            find(it, "buttonViewModel")?.let { value -> info.put("likes", value.optString("title")) }
          }
        } else if (i == 1) {
          // The label is kept only when it has a digit, so a plain caption without a count is
          // ignored.
          button.optJSONObject("buttonViewModel")?.optString("title")
            ?.takeIf { value -> value.any(Char::isDigit) }
            ?.let { info.put("comments", it) }
        }
      }
    }
    return info
  }

  /** Lê a aba Inscrições, percorrendo a continuação da página. */
  fun subscriptions(context: Context): JSONArray {
    // Keyed by channel id so a channel repeated across pages appears once, in the order first
    // seen.
    val channels = linkedMapOf<String, JSONObject>()
    // Uses the default signedIn=false, so this listing needs a saved session.
    var content = call(context, "browse", JSONObject().put("browseId", "FEchannels"))
    var pages = 0
    // Each page is walked before its continuation is read, so the last page's channels are
    // included.
    while (true) {
      walk(content) { key, node -> visitSubscriptions(channels, key, node) }
      val next = continuation(content) ?: break
      // pages counts continuations followed; after the 40th page is walked the loop stops, giving
      // 40 pages at most.
      pages++
      if (pages >= 40) break
      content = call(context, "browse", JSONObject().put("continuation", next))
    }
    return JSONArray(channels.values.toList())
  }

  /**
   * Non-channel keys return false so the walk keeps descending; channel renderers return true
   * because nothing inside them is needed.
   */
  @JvmStatic fun visitSubscriptions(channels: LinkedHashMap<String, JSONObject>, key: String, node: JSONObject): Boolean {
    if (key != "channelRenderer" && key != "gridChannelRenderer") return false
    val id = node.optString("channelId")
    // Only ids passing the prefix test and not already present are added; later duplicates keep
    // the first entry.
    if (id.startsWith("") && !channels.containsKey(id)) {
      channels[id] = JSONObject()
        .put("url", "$ORIGIN/channel/$id")
        .put("title", text(node.optJSONObject("title")))
        .put("avatar", thumb(node.optJSONObject("thumbnail")))
    }
    return true
  }

  /**
   * Returns the first browseEndpoint browseId that passes the prefix test, or "" when none is
   * found.
   */
  private fun channelId(node: Any?): String {
    val id = Ref.ObjectRef<String>()
    id.element = ""
    walk(node) { key, value -> visitChannelId(id, key, value) }
    return id.element
  }

  /**
   * Once an id is found every later object returns true, halting further descent.
   */
  @JvmStatic fun visitChannelId(id: Ref.ObjectRef<String>, key: String, value: JSONObject): Boolean {
    if (id.element.isEmpty() && key == "browseEndpoint") {
      value.optString("browseId").takeIf { it.startsWith("") }?.let { id.element = it }
    }
    return id.element.isNotEmpty()
  }

  /**
   * Builds the common regular-video item shape; views, upload time and verified are fixed
   * defaults, and an empty channel id gives an empty channel URL.
   */
  private fun item(
    id: String,
    title: String,
    author: String,
    authorId: String,
    channelAvatar: String,
    cover: String,
    duration: Int,
    uploaded: String,
    live: Boolean,
  ) = JSONObject()
    .put("type", "video")
    .put("url", "$ORIGIN/watch?v=$id")
    .put("title", title)
    .put("artist", author)
    .put("channel", author)
    .put("channelUrl", authorId.takeIf { it.isNotEmpty() }?.let { "$ORIGIN/channel/$it" }.orEmpty())
    .put("channelAvatar", channelAvatar)
    .put("cover", cover.ifEmpty { "" + id + "" })
    .put("coverHd", cover.ifEmpty { "" + id + "" })
    .put("duration", duration)
    .put("views", -1)
    .put("uploaded", uploaded)
    .put("uploadedAt", 0)
    .put("shorts", false)
    .put("verified", false)
    .put("live", live)

  private fun Int?.orDefault(value: Int) = this ?: value

  private const val CLIENT_VERSION = ""

  /**
   * Desktop browser user agent sent both as the HTTP header and in the InnerTube client context,
   * so the two agree.
   */
  private const val DESKTOP_UA =
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
      "(KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36"

  /**
   * Collects regular videos in walk order, keyed by id so the first occurrence wins.
   */
  private fun videos(content: JSONObject): List<JSONObject> {
    val target = linkedMapOf<String, JSONObject>()
    walk(content) { path, node -> visitVideos(target, path, node) }
    return target.values.toList()
  }

  /**
   * Handles two layouts, the older video renderers and lockup view models, and prunes shelves and
   * ad slots; unknown keys return false so the walk keeps searching inside them.
   */
  @JvmStatic fun visitVideos(target: LinkedHashMap<String, JSONObject>, path: String, node: JSONObject): Boolean =
      when (path) {
        "videoRenderer", "gridVideoRenderer", "compactVideoRenderer" -> {
          val videoId = node.optString("videoId")
          if (videoId.length == 11 && !target.containsKey(videoId)) {
            // The channel text is taken from whichever byline field exists, in this order.
            val owner = node.optJSONObject("ownerText")
              ?: node.optJSONObject("shortBylineText")
              ?: node.optJSONObject("longBylineText")
            // Live is detected by the quoted text "LIVE" appearing anywhere in the serialized
            // renderer, such as a badge style.
            val liveBadge = node.toString().contains("\"LIVE\"")
            target[videoId] = item(
              videoId,
              text(node.optJSONObject("title")),
              text(owner),
              channelId(owner),
              thumb(node.optJSONObject("channelThumbnailSupportedRenderers")?.optJSONObject("channelThumbnailWithLinkRenderer")?.optJSONObject("thumbnail")),
              thumb(node.optJSONObject("thumbnail")),
              seconds(text(node.optJSONObject("lengthText"))),
              text(node.optJSONObject("publishedTimeText")),
              liveBadge,
            )
          }
          // Returning true prevents the walk from collecting nested renderers inside an already
          // handled video.
          true
        }
        "lockupViewModel" -> {
          val videoId = node.optString("contentId")
          // Only lockups of the video content type are taken; playlists and other lockups are
          // claimed but produce no item.
          if (node.optString("contentType") == "LOCKUP_CONTENT_TYPE_VIDEO" &&
            videoId.length == 11 && !target.containsKey(videoId)
          ) {
            val metadata = node.optJSONObject("metadata")?.optJSONObject("lockupMetadataViewModel")
            val rows = mutableListOf<String>()
            // Collects every text content in the metadata rows in order; the visitor returns false
            // so all rows are reached.
            walk(metadata?.optJSONObject("metadata")) { key, row ->
              if (key == "text" && row.has("content")) rows.add(row.optString("content"))
              false
            }
            val duration = Ref.IntRef()
            val live = Ref.BooleanRef()
            val contentImage = node.optJSONObject("contentImage")
            // Badges are scanned over the whole thumbnail; the last badge with a positive duration
            // sets it, and any live-styled badge marks the item live.
            walk(contentImage) { key, badge -> visitThumbnailBadge(duration, live, key, badge) }
            val channelAvatarUrl = Ref.ObjectRef<String>()
            channelAvatarUrl.element = ""
            walk(metadata?.optJSONObject("image")) { key, image -> visitImage(channelAvatarUrl, key, image) }
            target[videoId] = item(
              videoId,
              text(metadata?.optJSONObject("title")),
              rows.firstOrNull().orEmpty(),
              channelId(metadata),
              channelAvatarUrl.element,
              thumb(contentImage?.optJSONObject("thumbnailViewModel")?.optJSONObject("image")),
              duration.element,
              rows.drop(1).lastOrNull().orEmpty(),
              live.element,
            )
          }
          true
        }
        "reelShelfRenderer", "adSlotRenderer", "richShelfRenderer" -> node.toString().contains("reelWatchEndpoint") || path == "adSlotRenderer"
        else -> false
      }

  /**
   * Always returns false so every badge under the thumbnail is visited.
   */
  @JvmStatic fun visitThumbnailBadge(duration: Ref.IntRef, live: Ref.BooleanRef, key: String, badge: JSONObject): Boolean {
    if (key == "thumbnailBadgeViewModel") {
      val label = badge.optString("text")
      if (seconds(label) > 0) duration.element = seconds(label)
      if (badge.optString("badgeStyle").contains("LIVE")) live.element = true
    }
    return false
  }

  /**
   * Keeps the first "image" object that yields a non-empty URL; after that it returns true and the
   * walk stops descending.
   */
  @JvmStatic fun visitImage(channelAvatarUrl: Ref.ObjectRef<String>, key: String, image: JSONObject): Boolean {
    if (channelAvatarUrl.element.isEmpty() && key == "image") channelAvatarUrl.element = thumb(image)
    return channelAvatarUrl.element.isNotEmpty()
  }
}
