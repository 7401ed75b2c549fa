/*
 * Bridges Flutter method calls on three channels to the Catalog, Downloads and YoutubeAccount
 * objects, and adds an event channel that signals download changes. Engine attach registers the
 * handlers and keeps the application context, while activity attach keeps the current activity for
 * the two calls that open screens. Most calls go through background, which runs the work on a pool
 * of eight threads and posts the string result or error back through the main handler, replying
 * only while attached. Sign-in instead answers later, through a callback on YoutubeLoginActivity
 * and notifyOnMain. Engine detach clears the flag, handlers, listener and context, then stops the
 * pool.
 */
package com.dornenia.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.lanvaro.media.AudioQuality
import app.lanvaro.media.Catalog
import app.lanvaro.media.Downloads
import app.lanvaro.media.YoutubeAccount
import app.lanvaro.media.YoutubeLoginActivity
import app.mediasession.DispatchRunnable
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors

/**
 * Answers the Dart side's catalogue, download and account calls in-process.
 *
 * Calls are blocking and run off the platform thread so the UI stays
 * responsive; results are posted back on the main thread.
 */
class LanvaroCatalogPlugin : FlutterPlugin, ActivityAware {

    /**
     * Checked on the main thread just before each reply, so work that finishes after detach
     * answers nothing; volatile because pool threads and the main thread both touch this plugin.
     */
    @Volatile @JvmField internal var attached = false
    private var channel: MethodChannel? = null
    private var context: Context? = null
    /**
     * At most eight blocking calls run at once, and further calls wait in the pool's queue.
     */
    private val executor = Executors.newFixedThreadPool(8)
    /**
     * MethodChannel results and event sinks are answered through this handler, so replies land on
     * the Android main thread rather than on a pool thread.
     */
    private val main = Handler(Looper.getMainLooper())

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        attached = true
        context = binding.applicationContext
        val ch = MethodChannel(binding.binaryMessenger, "app.lanvaro/catalog")
        // Catalog calls need no context, so this handler never reports "detached", unlike the
        // download and account handlers.
        ch.setMethodCallHandler { call, result -> onCatalogCall(call, result) }
        channel = ch
        val download = MethodChannel(binding.binaryMessenger, "app.lanvaro/downloads")
        download.setMethodCallHandler { call, result -> onDownloadCall(call, result) }
        downloads = download
        val account = MethodChannel(binding.binaryMessenger, "app.lanvaro/account")
        account.setMethodCallHandler { call, result -> onAccountCall(call, result) }
        this.account = account
        val events = EventChannel(binding.binaryMessenger, "app.lanvaro/downloads/events")
        events.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, sink: EventChannel.EventSink) {
                // Each download change pushes an empty event; Dart reloads the list.
                val push: () -> Unit = {
                    main.post(DispatchRunnable(this@LanvaroCatalogPlugin, sink, 16))
                }
                // The same function instance is kept so that onCancel or detach can pass it back
                // to Downloads.removeListener.
                listener = push
                Downloads.addListener(push)
            }

            override fun onCancel(arguments: Any?) {
                // Removal happens only when a listener was stored, so a cancel without an earlier
                // listen does nothing.
                listener?.let(Downloads::removeListener)
                listener = null
            }
        })
        downloadEvents = events
    }

    private fun onCatalogCall(call: MethodCall, result: MethodChannel.Result) {
        background(result) { handleCatalogCall(call) }
    }

    private fun onAccountCall(call: MethodCall, result: MethodChannel.Result) {
        // The context is copied into a local so the work lambda keeps a non-null value even if
        // detach clears the field meanwhile.
        val ctx = context
        if (ctx == null) {
            result.error("detached", null, null)
            return
        }
        // Answers true once the activity is started, not when linking finishes.
        if (call.method == "linkWatch") {
            val activity = activity
            if (activity == null) {
                result.error("no_activity", "Abra o app", null)
                return
            }
            activity.startActivity(Intent(activity, WatchLinkActivity::class.java))
            result.success(true)
            return
        }
        if (call.method == "signIn") {
            val activity = activity
            if (activity == null) {
                result.error("no_activity", "Abra o app para entrar", null)
                return
            }
            YoutubeLoginActivity.onResult?.invoke(false) // descarta aguardo anterior
            // The Dart call stays pending until the login activity invokes this callback; a second
            // signIn first answers the earlier pending call with false.
            YoutubeLoginActivity.onResult = { ok -> notifyOnMain(this, result, ok) }
            activity.startActivity(Intent(activity, YoutubeLoginActivity::class.java))
            return
        }
        // Any method name not matched above throws inside background and comes back as an error
        // reply, not as notImplemented.
        background(result) {
            when (call.method) {
                "info" -> YoutubeAccount.info(ctx).toString()
                "home" -> YoutubeAccount.home(ctx, call.argument<String>("token")).toString()
                "shortInfo" -> YoutubeAccount.shortInfo(ctx, call.argument<String>("id") ?: "").toString()
                "shorts" -> YoutubeAccount.shorts(ctx, call.argument<String>("token")).toString()
                "subscriptions" -> YoutubeAccount.subscriptions(ctx).toString()
                "signOut" -> {
                    // Replies with the string "true", not a boolean.
                    YoutubeAccount.signOut(ctx); "true"
                }
                else -> throw UnsupportedOperationException(call.method)
            }
        }
    }

    private fun onDownloadCall(call: MethodCall, result: MethodChannel.Result) {
        val ctx = context
        if (ctx == null) {
            result.error("detached", null, null)
            return
        }
        background(result) {
            // A missing url makes requireNotNull throw with the message "url", which background
            // turns into an error reply; other missing arguments fall back to empty strings, false
            // and 1080.
            when (call.method) {
                "enqueue" -> Downloads.enqueue(
                    ctx,
                    requireNotNull(call.argument<String>("url")) { "url" },
                    call.argument<String>("title") ?: "",
                    call.argument<String>("artist") ?: "",
                    call.argument<String>("cover") ?: "",
                    call.argument<Boolean>("video") ?: false,
                    call.argument<Int>("maxHeight") ?: 1080,
                )
                "list" -> Downloads.list(ctx).toString()
                "cancel" -> {
                    // cancel, retry and remove reply with an empty string, and a missing id is
                    // passed on as "".
                    Downloads.cancel(ctx, call.argument<String>("id") ?: ""); ""
                }
                "retry" -> {
                    Downloads.retry(ctx, call.argument<String>("id") ?: ""); ""
                }
                "remove" -> {
                    Downloads.remove(ctx, call.argument<String>("id") ?: ""); ""
                }
                else -> throw UnsupportedOperationException(call.method)
            }
        }
    }

    /**
     * Kept so that detach can clear each handler.
     */
    private var downloads: MethodChannel? = null
    private var account: MethodChannel? = null
    private var downloadEvents: EventChannel? = null
    /** The download listener of the Dart side's listen; a detach drops it as a cancel would. */
    private var listener: (() -> Unit)? = null

    /** Runs the blocking work off the platform thread and answers the Dart side. */
    private fun background(result: MethodChannel.Result, work: () -> String) {
        // runCatching catches every throwable from the work, including the
        // UnsupportedOperationException for unknown methods.
        executor.execute {
            val value = runCatching(work)
            main.post {
                // After detach the reply is skipped, so that Dart call gets no answer.
                if (attached) {
                    val error = value.exceptionOrNull()
                    if (error == null) {
                        result.success(value.getOrNull())
                    } else {
                        // Errors for which Catalog.isPermanent is true use the code "unavailable",
                        // and all other errors use "lanvaro_error"; the message may be null.
                        result.error(
                            if (Catalog.isPermanent(error)) "unavailable" else "lanvaro_error",
                            error.localizedMessage,
                            null,
                        )
                    }
                }
            }
        }
    }

    private fun handleCatalogCall(call: MethodCall): String {
        // Turns a missing or null argument into an empty string.
        fun str(key: String) = call.argument<String>(key) ?: ""
        // Defaults when arguments are absent: for example, resolve with only url calls
        // Catalog.resolve(url, false, 1080, false, AudioQuality.parse(null)).
        return when (call.method) {
            "resolve" -> Catalog.resolve(
                str("url"),
                call.argument<Boolean>("video") ?: false,
                call.argument<Int>("maxHeight") ?: 1080,
                call.argument<Boolean>("fast") ?: false,
                AudioQuality.parse(call.argument<String>("audio")),
            ).toString()
            "search" -> if (call.argument<Any>("kind") != null) {
                // When a kind argument is present, the music and shorts flags are ignored.
                Catalog.search(str("query"), str("kind")).toString()
            } else {
                // Without kind, {query: "x"} becomes search("x", true, false).
                Catalog.search(
                    str("query"),
                    call.argument<Boolean>("music") ?: true,
                    call.argument<Boolean>("shorts") ?: false,
                ).toString()
            }
            "channel" -> Catalog.channel(str("url")).toString()
            "channelTab" -> Catalog.channelTab(str("url"), str("tab")).toString()
            "feed" -> Catalog.feed(call.argument<List<String>>("channels") ?: emptyList()).toString()
            "playlist" -> Catalog.playlist(str("url")).toString()
            "video" -> Catalog.video(str("url")).toString()
            "comments" -> Catalog.comments(str("url")).toString()
            "more" -> Catalog.more(str("token")).toString()
            "related" -> Catalog.related(str("url")).toString()
            "suggestions" -> Catalog.suggestions(str("query")).toString()
            "kiosks" -> Catalog.kiosks().toString()
            "kiosk" -> Catalog.kiosk(str("id")).toString()
            "lyrics" -> Catalog.lyrics(str("title"), str("artist")).toString()
            else -> throw UnsupportedOperationException(call.method)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The flag is cleared first, so replies already posted to the main handler are dropped.
        attached = false
        channel?.setMethodCallHandler(null); channel = null
        downloads?.setMethodCallHandler(null); downloads = null
        account?.setMethodCallHandler(null); account = null
        downloadEvents?.setStreamHandler(null); downloadEvents = null
        // Clearing the handler calls no onCancel, so the listener is removed here.
        listener?.let(Downloads::removeListener); listener = null
        context = null
        // Queued tasks are discarded and running ones are interrupted, so their calls are never
        // answered.
        executor.shutdownNow()
    }

    // Needed to launch the login and watch-link activities.
    private var activity: Activity? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // While this stays null, linkWatch and signIn reply "no_activity".
        activity = binding.activity
    }

    /**
     * Cleared during configuration changes, so launches between this call and the reattach fail
     * with "no_activity".
     */
    override fun onDetachedFromActivityForConfigChanges() { activity = null }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }
    /**
     * Dropping the activity here keeps no reference to a finished activity.
     */
    override fun onDetachedFromActivity() { activity = null }

    companion object {
        /** The sign-in outcome, replied on the main thread while the plugin is attached. */
        @JvmStatic
        fun notifyOnMain(plugin: LanvaroCatalogPlugin, result: MethodChannel.Result, ok: Boolean): Any {
            // The attached check runs when the post executes on the main thread, not when the
            // outcome arrives.
            plugin.main.post {
                if (plugin.attached) result.success(ok)
            }
            // Returns Unit as its Any result.
            return Unit
        }
    }
}
