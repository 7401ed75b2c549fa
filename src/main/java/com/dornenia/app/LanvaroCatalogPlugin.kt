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
import d7.g_2
import d7.i_2
import d7.j_2
import d7.o_2
import d7.q_2
import d7.r_2
import f4.k_2
import java.util.concurrent.Executors

/**
 * Answers the Dart side's catalogue, download and account calls in-process.
 *
 * Calls are blocking and run off the platform thread so the UI stays
 * responsive; results are posted back on the main thread.
 */
class LanvaroCatalogPlugin : z6.b_2, a7.a_2 {

    @Volatile @JvmField internal var attached = false
    private var channel: r_2? = null
    private var context: Context? = null
    /**
     * At most eight calls run at once; more wait in the executor's queue.
     */
    private val executor = Executors.newFixedThreadPool(8)
    private val main = Handler(Looper.getMainLooper())

    override fun onAttachedToEngine(binding: z6.a_2) {
        attached = true
        context = binding.a
        val ch = r_2(binding.c, "app.lanvaro/catalog")
        ch.b { call, result -> onCatalogCall(call, result) }
        channel = ch
        val download = r_2(binding.c, "app.lanvaro/downloads")
        download.b { call, result -> onDownloadCall(call, result) }
        downloads = download
        val account = r_2(binding.c, "app.lanvaro/account")
        account.b { call, result -> onAccountCall(call, result) }
        this.account = account
        val events = j_2(binding.c, "app.lanvaro/downloads/events")
        events.a(object : i_2 {
            override fun onListen(arguments: Any?, sink: g_2) {
                // Each download change pushes an empty event; Dart reloads the list.
                val push: () -> Unit = {
                    main.post(DispatchRunnable(this@LanvaroCatalogPlugin, sink, 16))
                }
                listener = push
                Downloads.addListener(push)
            }

            override fun onCancel(arguments: Any?) {
                // Unregisters the listener from onListen so downloads stop pushing events once
                // Dart cancels.
                listener?.let(Downloads::removeListener)
                listener = null
            }
        })
        downloadEvents = events
    }

    private fun onCatalogCall(call: o_2, result: q_2) {
        background(result) { handleCatalogCall(call) }
    }

    private fun onAccountCall(call: o_2, result: q_2) {
        // Captured once so the background work keeps a context even if detach clears the field
        // meanwhile.
        val ctx = context
        if (ctx == null) {
            result.d("detached", null, null)
            return
        }
        // Replies true as soon as the activity is started, not when it finishes.
        if (call.a == "linkWatch") {
            val activity = activity
            if (activity == null) {
                result.d("no_activity", "Abra o app", null)
                return
            }
            activity.startActivity(Intent(activity, WatchLinkActivity::class.java))
            result.b(true)
            return
        }
        if (call.a == "signIn") {
            val activity = activity
            if (activity == null) {
                result.d("no_activity", "Abra o app para entrar", null)
                return
            }
            // Answer any earlier sign-in still waiting with false before replacing the callback,
            // so that Dart call is not left hanging; only one sign-in wait is held at a time.
            YoutubeLoginActivity.onResult?.invoke(false) // descarta aguardo anterior
            // The reply is sent only when the login activity reports back, not when it is launched
            // here.
            YoutubeLoginActivity.onResult = { ok -> notifyOnMain(this, result, ok) }
            activity.startActivity(Intent(activity, YoutubeLoginActivity::class.java))
            return
        }
        background(result) {
            when (call.a) {
                "info" -> YoutubeAccount.info(ctx).toString()
                "home" -> YoutubeAccount.home(ctx, call.a<String>("token")).toString()
                "shortInfo" -> YoutubeAccount.shortInfo(ctx, call.a<String>("id") ?: "").toString()
                "shorts" -> YoutubeAccount.shorts(ctx, call.a<String>("token")).toString()
                "subscriptions" -> YoutubeAccount.subscriptions(ctx).toString()
                "signOut" -> {
                    // The reply is the string "true", since every background result is a String.
                    YoutubeAccount.signOut(ctx); "true"
                }
                else -> throw UnsupportedOperationException(call.a)
            }
        }
    }

    private fun onDownloadCall(call: o_2, result: q_2) {
        val ctx = context
        if (ctx == null) {
            result.d("detached", null, null)
            return
        }
        background(result) {
            when (call.a) {
                "enqueue" -> Downloads.enqueue(
                    ctx,
                    requireNotNull(call.a<String>("url")) { "url" },
                    call.a<String>("title") ?: "",
                    call.a<String>("artist") ?: "",
                    call.a<String>("cover") ?: "",
                    call.a<Boolean>("video") ?: false,
                    call.a<Int>("maxHeight") ?: 1080,
                )
                "list" -> Downloads.list(ctx).toString()
                "cancel" -> {
                    // A missing id is passed on as an empty string; the reply is always an empty
                    // string.
                    Downloads.cancel(ctx, call.a<String>("id") ?: ""); ""
                }
                "retry" -> {
                    Downloads.retry(ctx, call.a<String>("id") ?: ""); ""
                }
                "remove" -> {
                    Downloads.remove(ctx, call.a<String>("id") ?: ""); ""
                }
                else -> throw UnsupportedOperationException(call.a)
            }
        }
    }

    private var downloads: r_2? = null
    private var account: r_2? = null
    private var downloadEvents: j_2? = null
    /** The download listener of the Dart side's listen; a detach drops it as a cancel would. */
    private var listener: (() -> Unit)? = null

    /** Runs the blocking work off the platform thread and answers the Dart side. */
    private fun background(result: q_2, work: () -> String) {
        executor.execute {
            // runCatching keeps a thrown error on the worker thread from escaping; it is turned
            // into an error reply instead.
            val value = runCatching(work)
            main.post {
                // After detach every finished result is dropped without a reply; the attached
                // check also guards the posted event sink.
                if (attached) {
                    val error = value.exceptionOrNull()
                    if (error == null) {
                        result.b(value.getOrNull())
                    } else {
                        result.d(
                            if (Catalog.isPermanent(error)) "unavailable" else "lanvaro_error",
                            error.localizedMessage,
                            null,
                        )
                    }
                }
            }
        }
    }

    private fun handleCatalogCall(call: o_2): String {
        // Missing or null string arguments become empty strings.
        fun str(key: String) = call.a<String>(key) ?: ""
        return when (call.a) {
            "resolve" -> Catalog.resolve(
                str("url"),
                call.a<Boolean>("video") ?: false,
                call.a<Int>("maxHeight") ?: 1080,
                call.a<Boolean>("fast") ?: false,
                AudioQuality.parse(call.a<String>("audio")),
            ).toString()
            "search" -> if (call.a<Any>("kind") != null) {
                Catalog.search(str("query"), str("kind")).toString()
            } else {
                Catalog.search(
                    str("query"),
                    call.a<Boolean>("music") ?: true,
                    call.a<Boolean>("shorts") ?: false,
                ).toString()
            }
            "channel" -> Catalog.channel(str("url")).toString()
            "channelTab" -> Catalog.channelTab(str("url"), str("tab")).toString()
            "feed" -> Catalog.feed(call.a<List<String>>("channels") ?: emptyList()).toString()
            "playlist" -> Catalog.playlist(str("url")).toString()
            "video" -> Catalog.video(str("url")).toString()
            "comments" -> Catalog.comments(str("url")).toString()
            "more" -> Catalog.more(str("token")).toString()
            "related" -> Catalog.related(str("url")).toString()
            "suggestions" -> Catalog.suggestions(str("query")).toString()
            "kiosks" -> Catalog.kiosks().toString()
            "kiosk" -> Catalog.kiosk(str("id")).toString()
            "lyrics" -> Catalog.lyrics(str("title"), str("artist")).toString()
            else -> throw UnsupportedOperationException(call.a)
        }
    }

    override fun onDetachedFromEngine(binding: z6.a_2) {
        attached = false
        // Clear each handler before dropping the channel so no later call reaches this detached
        // instance.
        channel?.b(null); channel = null
        downloads?.b(null); downloads = null
        account?.b(null); account = null
        downloadEvents?.a(null); downloadEvents = null
        // Clearing the handler calls no onCancel, so the listener is removed here.
        listener?.let(Downloads::removeListener); listener = null
        context = null
        // Queued calls are discarded and running ones interrupted, so calls still in flight get no
        // reply.
        executor.shutdownNow()
    }

    // Needed to launch the login and watch-link activities.
    private var activity: Activity? = null

    override fun onAttachedToActivity(binding: a7.b_2) {
        activity = (binding as k_2).n as Activity
    }

    /**
     * While the activity is recreated, signIn and linkWatch fail with "no_activity".
     */
    override fun onDetachedFromActivityForConfigChanges() { activity = null }
    override fun onReattachedToActivityForConfigChanges(binding: a7.b_2) {
        activity = (binding as k_2).n as Activity
    }
    override fun onDetachedFromActivity() { activity = null }

    companion object {
        /** The sign-in outcome, replied on the main thread while the plugin is attached. */
        @JvmStatic
        fun notifyOnMain(plugin: LanvaroCatalogPlugin, result: q_2, ok: Boolean): Any {
            plugin.main.post {
                if (plugin.attached) result.b(ok)
            }
            return Unit
        }
    }
}
