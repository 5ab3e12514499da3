/*
 * The start: runs the app as Android would, under Robolectric, against the API server stand-in.
 * Starts the server, launches MyApplication and MainActivity (with a push open if the calls file
 * has one), plays the Dart side through the Flutter host stand-in: sends each call of the calls
 * file, prints each answer and each call the app makes to Dart ("notifyclick"), launches the
 * activities the app starts, and saves a PNG of the screen on top after each call.
 *
 *   mvn -B test -Dtest=AppStart -Dcalls=stubs/server/calls-example.json [-Dscreens=target/screens]
 *
 * Calls file: {"push": {...}, "pushVia": "extra" | "data", "calls": [{"method": m, "args": {...}}]}
 * where ${baseUrl} stands for the started server's address.
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellato.readingbook.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void run() throws Exception {
        String callsFile = System.getProperty("calls", "stubs/server/calls-example.json");
        File screenDir = new File(System.getProperty("screens", "target/screens"));
        screenDir.mkdirs();
        ApiServer server = ApiServer.start();
        try {
            String text = new String(Files.readAllBytes(Paths.get(callsFile)), StandardCharsets.UTF_8);
            JsonObject spec = JsonParser.parseString(text.replace("${baseUrl}", server.baseUrl())).getAsJsonObject();
            System.out.println("server: " + server.baseUrl());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            if (spec.has("push")) {
                String push = spec.get("push").toString();
                if (spec.has("pushVia") && spec.get("pushVia").getAsString().equals("data")) {
                    intent.setData(Uri.parse(push));
                } else {
                    intent.putExtra("JMessageExtra", push);
                }
            }
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).create();
            DartSide dart = new DartSide(main.get());
            main.start().resume().visible();
            screens.add(main.get());
            int seen = report(dart, 0);
            DartSide.settle(() -> false, 500);
            seen = report(dart, seen);
            save(screenDir, "00-start");

            int n = 0;
            for (JsonElement element : spec.getAsJsonArray("calls")) {
                JsonObject call = element.getAsJsonObject();
                String method = call.get("method").getAsString();
                Map<String, Object> args = call.has("args") ? toMap(call.getAsJsonObject("args")) : null;
                DartSide.Answer answer = dart.call(method, args);
                DartSide.settle(() -> answer.done, 2000);
                Activity next;
                while ((next = DartSide.launchNext()) != null) {
                    screens.add(next);
                }
                DartSide.settle(() -> false, 2000);
                seen = report(dart, seen);
                String shown = answer.toString();
                System.out.println(method + (args == null ? "" : " " + args) + " -> "
                        + (shown.length() > 400 ? shown.substring(0, 400) + "... (" + shown.length() + " chars)" : shown));
                save(screenDir, String.format("%02d-%s", ++n, method));
            }
        } finally {
            server.stop();
        }
    }

    private static int report(DartSide dart, int seen) {
        for (; seen < dart.invoked.size(); seen++) {
            Object[] call = dart.invoked.get(seen);
            System.out.println("dart <- " + call[1] + " " + call[2]);
        }
        return seen;
    }

    /** PNG of the activity on top (the last launched one that is not finishing). */
    private void save(File dir, String name) throws IOException {
        Activity top = screens.get(0);
        for (Activity activity : screens) {
            if (!activity.isFinishing()) {
                top = activity;
            }
        }
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file + " (" + top.getClass().getSimpleName() + ")");
    }

    /** JSON arguments as the Dart codec hands them over: whole numbers as Integer. */
    private static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                map.put(e.getKey(), null);
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                double d = v.getAsDouble();
                map.put(e.getKey(), d == Math.rint(d) ? (Object) (int) d : d);
            } else if (v.isJsonPrimitive()) {
                map.put(e.getKey(), v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString());
            } else {
                map.put(e.getKey(), v.toString());
            }
        }
        return map;
    }
}
