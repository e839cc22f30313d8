package app.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flutteriptv.flutter_iptv.MainActivity;
import com.flutteriptv.flutter_iptv.NativePlayerActivity;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MainActivity under Robolectric and plays the Dart side's part. Not a test
 * (its name matches none of surefire's patterns); run it as the README says:
 * mvn -o -q test -Dtest=StartExample -Dexample.args="CHANNELS SCREEN INDEX PNG [KEY[:ms] ...]"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        String[] args = System.getProperty("example.args", "").trim().split("\\s+");
        List<String> groups = new ArrayList<>(), names = new ArrayList<>(), urls = new ArrayList<>();
        List<List<String>> sources = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] fields = line.split(",");
            if (line.startsWith("#") || fields.length < 3) continue;
            List<String> channelSources = new ArrayList<>();
            for (int i = 2; i < fields.length; i++) channelSources.add(fields[i].trim());
            groups.add(fields[0].trim());
            names.add(fields[1].trim());
            urls.add(channelSources.get(0));
            sources.add(channelSources);
        }
        TestStreams.registerDecoder();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = main.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        Set<Object> favourites = new HashSet<>();
        dart.setDartHandler(MainActivity.CHANNEL, (call, result) -> {
            if (call.method.equals("nativeLog")) {
                System.out.println("nativeLog " + call.argument("level") + " " + call.argument("tag") + ": " + call.argument("message"));
            } else {
                System.out.println("Dart side got " + call.method + " " + call.arguments);
            }
            Object channel = call.argument("channelIndex");
            if (call.method.equals("toggleFavorite") && !favourites.remove(channel)) favourites.add(channel);
            result.success(call.method.endsWith("avorite") ? Boolean.valueOf(favourites.contains(channel)) : null);
        });
        dart.callNative(MainActivity.CHANNEL, "setLogForwarding", Map.of("enabled", true), null);
        int index = Integer.parseInt(args[2]);
        Map<String, Object> channels = new HashMap<>();
        channels.put("urls", urls);
        channels.put("names", names);
        channels.put("groups", groups);
        channels.put("sources", sources);
        channels.put("index", index);
        channels.put("url", urls.get(index));
        String screen = args[1];
        dart.callNative(MainActivity.CHANNEL, screen.equals("player") ? "openPlayer" : screen.equals("multi") ? "openMultiScreen" : "openNativePlayer", channels, null);
        Activity shown = main;
        if (screen.equals("native")) {
            shown = Robolectric.buildActivity(NativePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        }
        run(3000);
        printStatus(shown, "opened " + screen);
        for (int i = 4; i < args.length; i++) {
            String[] key = args[i].split(":");
            int code = KeyEvent.class.getField("KEYCODE_" + key[0]).getInt(null);
            long down = SystemClock.uptimeMillis();
            shown.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
            run(key.length > 1 ? Integer.parseInt(key[1]) : 50);
            shown.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
            run(1500);
            printStatus(shown, args[i]);
        }
        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(args[3])) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + args[3]);
    }

    /** Lets ms pass on the main looper's clock and in real time, for the background threads. */
    private static void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** One status line: the texts of the visible TextViews on the screen. */
    private static void printStatus(Activity activity, String step) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("status after " + step + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
