/*
 * Drives the app from a script file as the Dart side and a person would, with Robolectric as the
 * device. Each script line has its $names replaced by earlier kept values, is echoed with "> ",
 * and runs as one command. After each line the main looper runs for about 100 ms, activities and
 * services the app asked to start are built and started, and new toasts are printed. Replies,
 * events, notifications and errors all go to standard output as prefixed lines. The Speaker shadow
 * makes audio playback advance in real time.
 */
package com.dornenia.app;

import com.google.android.gms.cast.framework.CastContext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.lanvaro.media.PlaybackService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import watch.WatchServer;

/** The host runner (README, "Run"): Robolectric is the device, this the Dart side and a person's taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostRunner.Speaker.class)
public class HostRunner {
    private final PrintStream out = System.out;
    /**
     * Activities in start order. The last one is the screen that clicks and types act on unless a
     * dialog is showing, and the first, MainActivity, is never removed.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Keyed by class name, so a later start of the same service sends its intent to the running
     * instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** What `keep` kept, for `$name` in later lines. */
    private final Map<String, String> kept = new HashMap<>();
    /**
     * The most recent call's reply, which keep reads; it is null until the first call.
     */
    private DartSide.Reply last;
    /**
     * How many of the shown toasts have already been printed, so each toast is printed once.
     */
    private int toasts;
    private Application app;

    @Test
    public void run() throws Exception {
        standin.StandInServer.start(new File(System.getProperty("lanvaro.catalogue")));
        app = RuntimeEnvironment.getApplication();
        // The playback service is registered for binding before MainActivity is set up, so the
        // activity's bind finds it.
        services.put(PlaybackService.class.getName(), DartSide.playerService());
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        DartSide dart = new DartSide();
        for (String line : Files.readAllLines(new File(System.getProperty("lanvaro.script")).toPath())) {
            // Each $word becomes its kept value, or stays as written when nothing was kept under
            // that name; quoteReplacement keeps $ and \ inside a value literal. For example, with
            // 42 kept as id, "call c remove {"id":$id}" runs as "call c remove {"id":42}".
            line = Pattern.compile("\\$(\\w+)").matcher(line.trim())
                    .replaceAll(m -> Matcher.quoteReplacement(kept.getOrDefault(m.group(1), m.group())));
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            // A failing command prints "error host" with the exception, and the script goes on.
            try {
                step(dart, line);
            } catch (Exception e) {
                out.println("error host " + e);
            }
            // The condition never holds, so this runs the looper in 10 ms steps for the full 100
            // ms, letting posted work and background replies land.
            DartSide.await(() -> false, 100);
            startRequested();
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                out.println("toast " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
            }
        }
    }

    private void step(DartSide dart, String line) throws Exception {
        // At most four parts, so the fourth keeps its spaces, as a call's JSON arguments need.
        String[] w = line.split(" ", 4);
        // What follows the first two words (type's text, page's cookie).
        String rest = w.length > 2 ? line.substring(w[0].length() + w[1].length() + 2) : null;
        switch (w[0]) {
            case "call":
                DartSide.Reply reply = last = dart.call(w[1], w[2], w.length > 3 ? value(new JSONObject(w[3])) : null, 15000);
                // This is set only after the 15 s wait. A reply that arrived in time is printed
                // once below; one that comes later prints its own "reply" line.
                reply.late = () -> out.println("reply " + w[1] + " " + w[2] + " " + reply);
                out.println(reply.done ? reply : "pending");
                break;
            case "keep":
                // The last reply, or the value at a dot path of keys and list indices into its JSON.
                Object value = String.valueOf(last);
                if (w.length > 2) {
                    value = new JSONTokener((String) value).nextValue();
                    for (String key : w[2].split("\\.")) {
                        // Each dot-separated key indexes a list by number or an object by name, so
                        // "items.0.title" is the first item's title; a key that does not fit
                        // throws.
                        value = value instanceof JSONArray ? ((JSONArray) value).get(Integer.parseInt(key)) : ((JSONObject) value).get(key);
                    }
                }
                kept.put(w[1], String.valueOf(value));
                break;
            case "listen":
                String channel = w[1];
                dart.engine.messenger.listen(channel, null, event -> out.println("event " + channel + " " + event));
                break;
            case "wait":
                DartSide.await(() -> false, Long.parseLong(w[1]));
                break;
            case "intent":
                // NEW_TASK is required because the application context starts the activity;
                // startRequested then builds it.
                app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "click":
                // Everything after "click " is the label, spaces included. If no view matches,
                // find returns null and performClick throws, which run prints as an error.
                String text = line.substring(6);
                find(top(), v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))
                        || text.equals(String.valueOf(v.getContentDescription()))).performClick();
                break;
            case "type":
                // The field whose hint starts with the given word.
                ((EditText) find(top(), v -> v instanceof EditText && String.valueOf(((EditText) v).getHint()).startsWith(w[1])))
                        .setText(rest);
                break;
            case "page":
                // The sign-in site's page: its cookie set, then the WebView on the top window finishes loading it.
                WebView web = (WebView) find(top(), v -> v instanceof WebView);
                if (rest != null) CookieManager.getInstance().setCookie(w[1], rest);
                shadowOf(web).getWebViewClient().onPageFinished(web, w[1]);
                break;
            case "watch":
                new WatchServer(Integer.parseInt(w[1]), w[2], w[3]);
                break;
            case "cast":
                // A person picks a receiver.
                CastContext.getSharedInstance(app, Runnable::run).addOnSuccessListener(cast -> ((CastContext) cast).startSession(line.substring(5)));
                break;
            case "notifications":
                for (Notification n : notifications()) {
                    Bundle extras = n.extras;
                    StringBuilder shown = new StringBuilder("notification " + n.getChannelId() + " | "
                            + extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
                    // Indeterminate progress prints an ellipsis; otherwise a positive maximum
                    // prints value over maximum, so 3 of 10 gives "progress 3/10", and a zero
                    // maximum prints nothing.
                    if (extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE)) shown.append(" | progress …");
                    else if (extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0) shown.append(" | progress ")
                            .append(extras.getInt(Notification.EXTRA_PROGRESS)).append('/').append(extras.getInt(Notification.EXTRA_PROGRESS_MAX));
                    for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                        shown.append(" | [").append(action.title).append(']');
                    }
                    out.println(shown);
                }
                break;
            case "tap":
                String title = line.substring(4);
                // Takes the first action, across all notifications, whose title equals the text
                // after "tap ", and sends its intent; with none, orElseThrow fails the step.
                notifications().stream().filter(n -> n.actions != null).flatMap(n -> Arrays.stream(n.actions))
                        .filter(action -> title.contentEquals(action.title)).findFirst().orElseThrow().actionIntent.send();
                break;
            case "screen":
                View root = top();
                // Drawn at the top view's laid-out size; real pixels rely on the NATIVE graphics
                // mode set on the class.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream png = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                break;
            default:
                out.println("error host unknown " + w[0]);
        }
    }

    /** Starts the activities and services the app asked for since the last step. */
    private void startRequested() throws Exception {
        Intent intent;
        // Setup takes each started activity through create, start and resume, and it becomes the
        // new top screen.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            screens.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Each intent goes to the service as a start command with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
        // Iterates over a copy because finishing screens are removed inside the loop; destroy
        // returns the controller itself, so remove drops that entry. The first screen stays even
        // when finishing.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing() && screen != screens.get(0)) screens.remove(screen.pause().stop().destroy());
        }
    }

    private Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Resolving through the package manager maps implicit intents, such as the VIEW intents of
        // the intent command, to a concrete activity class.
        return Class.forName(intent.resolveActivity(app.getPackageManager()).getClassName()).asSubclass(Activity.class);
    }

    /** The top window: a dialog on show, else the last activity. */
    private View top() {
        // The latest dialog wins only while still showing; a dismissed one falls back to the last
        // screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return screens.get(screens.size() - 1).get().getWindow().getDecorView();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The first view, depth first, that matches. */
    private static View find(View view, Predicate<View> match) {
        // Pre-order: a group is tested before its children, which go in index order; returns null
        // when nothing matches.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's speaker: it plays what the player writes in real time (Robolectric's AudioTrack, all at once). */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        @RealObject private AudioTrack track;
        /**
         * played counts frames the speaker has consumed; since is the System.nanoTime of the last
         * update.
         */
        private long played, since;

        @Implementation
        protected void play() {
            super.play();
            since = System.nanoTime();
        }

        @Implementation
        protected int getPlaybackHeadPosition() {
            long now = System.nanoTime();
            // Frames advance by elapsed time times the sample rate, and only while playing: 0.5 s
            // at 44100 Hz adds 22050. Because since is reset on every call, time seen while paused
            // adds nothing.
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) played += (now - since) * track.getSampleRate() / 1_000_000_000L;
            since = now;
            // Never past what was written (a flush empties it).
            played = Math.min(played, super.getPlaybackHeadPosition());
            return (int) played;
        }
    }

    /** JSON as the Dart side's values: maps, lists, strings, numbers, booleans. */
    private static Object value(Object json) throws Exception {
        // Objects become HashMaps and arrays become ArrayLists, recursively. Strings, numbers and
        // booleans pass through as parsed, and JSONObject.NULL becomes null.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(value(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
