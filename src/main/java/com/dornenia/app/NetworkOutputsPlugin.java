package com.dornenia.app;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.ProviderResult;
import com.google.android.gms.cast.framework.SessionListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answers the Dart side's calls about the network outputs (Cast) on "app.lanvaro/outputs" once
 * the Cast context is there, and follows the Cast session: while one runs, adapter pairs this
 * plugin with it.
 */
public final class NetworkOutputsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, SessionListener {
    // Loads the Cast context off the main thread.
    private final Executor executor = Executors.newSingleThreadExecutor();
    private Context context;
    private MethodChannel channel;
    private CastContext castContext;
    /** The running session with this plugin; null while none runs. */
    public volatile NetworkSessionAdapter adapter;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "app.lanvaro/outputs");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        if (castContext != null) castContext.removeSessionListener(this);
        castContext = null;
        adapter = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        withCastContext(result, new NetworkOutputsCallback(this, call, result));
    }

    /** Runs callback with the Cast context once it is there; failing to get it is an error reply on sink. */
    private void withCastContext(MethodChannel.Result sink, Function1 callback) {
        CastContext.getSharedInstance(context, executor)
                .addOnSuccessListener(value -> deliverResult(new NetworkOutputsCallback(this, sink, callback), value))
                .addOnFailureListener(e -> deliverError(sink, e));
    }

    public static void deliverResult(NetworkOutputsCallback callback, Object castContext) {
        callback.invoke(castContext);
    }

    public static void deliverError(MethodChannel.Result sink, Exception error) {
        sink.error("cast_error", error.getMessage(), null);
    }

    /** The Cast context is there: follow its sessions (the first time), then run callback; what it throws is an error reply. */
    public static Object handleCallback(NetworkOutputsPlugin plugin, MethodChannel.Result sink, Function1 callback, CastContext castContext) {
        if (plugin.castContext != castContext) {
            plugin.castContext = castContext;
            castContext.addSessionListener(plugin);
            CastSession running = castContext.getCurrentSession();
            if (running != null) plugin.onSessionStarted(running);
        }
        try {
            return callback.invoke(castContext);
        } catch (RuntimeException e) {
            deliverError(sink, e);
            return null;
        }
    }

    /** Answers one call: "session" (the running session's device, or null) and "endSession". */
    public static Object handleCall(NetworkOutputsPlugin plugin, MethodCall call, MethodChannel.Result sink, CastContext castContext) {
        switch (call.method) {
            case "session":
                NetworkSessionAdapter running = plugin.adapter;
                sink.success(running == null ? null : running.session.deviceName);
                break;
            case "endSession":
                castContext.endSession(result -> onProviderResult(plugin, sink, result));
                break;
            default:
                sink.notImplemented();
        }
        return null;
    }

    /** Answers true when the request reached a session, else an error reply. */
    public static Object onProviderResult(NetworkOutputsPlugin plugin, MethodChannel.Result sink, ProviderResult result) {
        if (result.isSuccess()) {
            sink.success(true);
        } else {
            deliverError(sink, result.error);
        }
        return Unit.INSTANCE;
    }

    /**
     * Writes text to file and answers with the file's path; a failure is an error reply. Nothing
     * says what the caller's store holds, so it is not read.
     */
    public static void handleOutputFile(NetworkOutputsPlugin plugin, MethodChannel.Result sink, String text, File file, Object store) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            deliverError(sink, e);
            return;
        }
        sink.success(file.getPath());
    }

    @Override
    public void onSessionStarted(CastSession session) {
        adapter = new NetworkSessionAdapter(this, session);
    }

    @Override
    public void onSessionEnded(CastSession session) {
        NetworkSessionAdapter running = adapter;
        if (running != null && running.session == session) adapter = null;
    }
}
