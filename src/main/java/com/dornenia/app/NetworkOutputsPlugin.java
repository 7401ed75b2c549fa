package com.dornenia.app;

import android.content.Context;

import c8.l_2;

import d7.o_2;
import d7.p_2;
import d7.q_2;
import d7.r_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.Unit;

/**
 * Answers the Dart side's calls about the network outputs (Cast) on "app.lanvaro/outputs" once
 * the Cast context is there, and follows the Cast session: while one runs, adapter pairs this
 * plugin with it.
 */
public final class NetworkOutputsPlugin implements z6.b_2, p_2, v4.SessionListener {
    // Loads the Cast context off the main thread.
    private final Executor executor = Executors.newSingleThreadExecutor();
    private Context context;
    private r_2 channel;
    private v4.a_2 castContext;
    /** The running session with this plugin; null while none runs. */
    public volatile NetworkSessionAdapter adapter;

    @Override
    public void onAttachedToEngine(z6.a_2 binding) {
        context = binding.a;
        channel = new r_2(binding.c, "app.lanvaro/outputs");
        channel.b(this);
    }

    @Override
    public void onDetachedFromEngine(z6.a_2 binding) {
        channel.b(null);
        channel = null;
        if (castContext != null) castContext.removeSessionListener(this);
        castContext = null;
        adapter = null;
    }

    @Override
    public void onMethodCall(o_2 call, q_2 result) {
        withCastContext(result, new NetworkOutputsCallback(this, call, result));
    }

    /** Runs callback with the Cast context once it is there; failing to get it is an error reply on sink. */
    private void withCastContext(q_2 sink, l_2 callback) {
        v4.a_2.getSharedInstance(context, executor)
                .addOnSuccessListener(value -> deliverResult(new NetworkOutputsCallback(this, sink, callback), value))
                .addOnFailureListener(e -> deliverError(sink, e));
    }

    public static void deliverResult(NetworkOutputsCallback callback, Object castContext) {
        callback.b(castContext);
    }

    public static void deliverError(q_2 sink, Exception error) {
        sink.d("cast_error", error.getMessage(), null);
    }

    /** The Cast context is there: follow its sessions (the first time), then run callback; what it throws is an error reply. */
    public static Object handleCallback(NetworkOutputsPlugin plugin, q_2 sink, l_2 callback, v4.a_2 castContext) {
        if (plugin.castContext != castContext) {
            plugin.castContext = castContext;
            castContext.addSessionListener(plugin);
            v4.c_2 running = castContext.getCurrentSession();
            if (running != null) plugin.onSessionStarted(running);
        }
        try {
            return callback.b(castContext);
        } catch (RuntimeException e) {
            deliverError(sink, e);
            return null;
        }
    }

    /** Answers one call: "session" (the running session's device, or null) and "endSession". */
    public static Object handleCall(NetworkOutputsPlugin plugin, o_2 call, q_2 sink, v4.a_2 castContext) {
        switch (call.a) {
            case "session":
                NetworkSessionAdapter running = plugin.adapter;
                sink.b(running == null ? null : running.session.deviceName);
                break;
            case "endSession":
                castContext.endSession(result -> onProviderResult(plugin, sink, result));
                break;
            default:
                sink.c();
        }
        return null;
    }

    /** Answers true when the request reached a session, else an error reply. */
    public static Object onProviderResult(NetworkOutputsPlugin plugin, q_2 sink, v4.ProviderResult result) {
        if (result.isSuccess()) {
            sink.b(true);
        } else {
            deliverError(sink, result.error);
        }
        return Unit.INSTANCE;
    }

    /**
     * Writes text to file and answers with the file's path; a failure is an error reply. Nothing
     * says what the caller's store holds, so it is not read.
     */
    public static void handleOutputFile(NetworkOutputsPlugin plugin, q_2 sink, String text, File file, Object store) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            deliverError(sink, e);
            return;
        }
        sink.b(file.getPath());
    }

    @Override
    public void onSessionStarted(v4.c_2 session) {
        adapter = new NetworkSessionAdapter(this, session);
    }

    @Override
    public void onSessionEnded(v4.c_2 session) {
        NetworkSessionAdapter running = adapter;
        if (running != null && running.session == session) adapter = null;
    }
}
