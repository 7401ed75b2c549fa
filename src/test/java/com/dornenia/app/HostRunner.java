package com.dornenia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.lanvaro.media.PlaybackService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The host runner (README, "Run"): Robolectric is the device, this the Dart side and a person's taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;

    @Test
    public void run() throws Exception {
        standin.StandInServer.start(new File(System.getProperty("lanvaro.catalogue")));
        app = RuntimeEnvironment.getApplication();
        services.put(PlaybackService.class.getName(), DartSide.playerService());
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        DartSide dart = new DartSide();
        for (String line : Files.readAllLines(new File(System.getProperty("lanvaro.script")).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                step(dart, line);
            } catch (Exception e) {
                out.println("error host " + e);
            }
            DartSide.await(() -> false, 100);
            startRequested();
        }
    }

    private void step(DartSide dart, String line) throws Exception {
        String[] w = line.split(" ", 4);
        switch (w[0]) {
            case "call":
                DartSide.Reply reply = dart.call(w[1], w[2], w.length > 3 ? value(new JSONObject(w[3])) : null, 15000);
                reply.late = () -> out.println("reply " + w[1] + " " + w[2] + " " + reply);
                out.println(reply.done ? reply : "pending");
                break;
            case "listen":
                String channel = w[1];
                dart.engine.messenger.listen(channel, null, event -> out.println("event " + channel + " " + event));
                break;
            case "wait":
                DartSide.await(() -> false, Long.parseLong(w[1]));
                break;
            case "intent":
                app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "click":
                find(top(), line.substring(6), false).performClick();
                break;
            case "type":
                ((EditText) find(top(), w[1], true)).setText(line.substring(6 + w[1].length()));
                break;
            case "screen":
                View root = top();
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
            service.withIntent(intent).startCommand(0, 1);
        }
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing() && screen != screens.get(0)) screens.remove(screen.pause().stop().destroy());
        }
    }

    private Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.resolveActivity(app.getPackageManager()).getClassName()).asSubclass(Activity.class);
    }

    /** The top window: a dialog on show, else the last activity. */
    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return screens.get(screens.size() - 1).get().getWindow().getDecorView();
    }

    /** The view that shows this text (or, for hint, this hint). */
    private static View find(View view, String text, boolean hint) {
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            if (text.equals(String.valueOf(hint ? t.getHint() : t.getText()))) return view;
        }
        if (!hint && text.equals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** JSON as the Dart side's values: maps, lists, strings, numbers, booleans. */
    private static Object value(Object json) throws Exception {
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
