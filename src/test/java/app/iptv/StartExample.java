/*
 * Drives the app by hand under Robolectric. It reads a channel list, starts MainActivity and
 * answers its method-channel calls the way the Dart side would. It then opens the chosen screen
 * and replays scripted key presses or channel calls, printing the visible texts after each step.
 * At the end it saves a PNG of the shown window. Key steps and channel calls both advance time
 * through run, which moves the main looper's clock and also sleeps, so background loading and
 * looper work keep pace.
 */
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
import android.view.ViewRootImpl;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * The start: launches MainActivity under Robolectric and plays the Dart side's part. Not a test
 * (its name matches none of surefire's patterns); run it as the README says:
 * mvn -o -q test -Dtest=StartExample -Dexample.args="CHANNELS SCREEN INDEX PNG [KEY[:hold[:pause]] | @METHOD[:name=value...] ...]"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        // Words are CHANNELS, SCREEN, INDEX, PNG and then the steps from index 4 on. They are
        // split on runs of whitespace, and the first three are read at once, so fewer than three
        // words throws before anything starts.
        String[] args = System.getProperty("example.args", "").trim().split("\\s+");
        List<String> groups = new ArrayList<>(), names = new ArrayList<>(), urls = new ArrayList<>();
        List<List<String>> sources = new ArrayList<>();
        // Each line is group,name,source[,source...] and is split on plain commas, so no field can
        // hold a comma. For example, "News,One,u1,u2" gives group News, name One, url u1 and
        // sources [u1, u2].
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] fields = line.split(",");
            if (line.startsWith("#") || fields.length < 3) continue;
            List<String> channelSources = new ArrayList<>();
            for (int i = 2; i < fields.length; i++) channelSources.add(fields[i].trim());
            groups.add(fields[0].trim());
            names.add(fields[1].trim());
            // The first source doubles as the channel's url. All four lists grow together, so one
            // index addresses the same channel in each of them.
            urls.add(channelSources.get(0));
            sources.add(channelSources);
        }
        // This runs before the activity is built, so the H.264 decoder is already in the codec
        // list when a player looks for one.
        TestStreams.registerDecoder();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = main.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        Set<Object> favourites = new HashSet<>();
        // Stands in for the Dart side. It prints every call, and keeps the only state, the
        // favourites set, keyed by whatever channelIndex the call carries (possibly null).
        dart.setDartHandler(MainActivity.CHANNEL, (call, result) -> {
            if (call.method.equals("nativeLog")) {
                System.out.println("nativeLog " + call.argument("level") + " " + call.argument("tag") + ": " + call.argument("message"));
            } else {
                System.out.println("Dart side got " + call.method + " " + call.arguments);
            }
            Object channel = call.argument("channelIndex");
            // HashSet.remove returns false when the channel was absent, so toggleFavorite adds it
            // instead: toggling channel 3 twice leaves it out again.
            if (call.method.equals("toggleFavorite") && !favourites.remove(channel)) favourites.add(channel);
            // Any method whose name ends in "avorite" is answered with the channel's membership
            // after the toggle above. For example, the first toggle of 3 returns true and the
            // second returns false. Every other call is answered with null.
            result.success(call.method.endsWith("avorite") ? Boolean.valueOf(favourites.contains(channel)) : null);
        });
        // With forwarding on, native log lines come back to the handler above as nativeLog calls.
        dart.callNative(MainActivity.CHANNEL, "setLogForwarding", Map.of("enabled", true), null);
        int index = Integer.parseInt(args[2]);
        Map<String, Object> channels = new HashMap<>();
        channels.put("urls", urls);
        channels.put("names", names);
        channels.put("groups", groups);
        channels.put("sources", sources);
        channels.put("index", index);
        // INDEX must lie within the channel list, or List.get throws here.
        channels.put("url", urls.get(index));
        String screen = args[1];
        // "player" maps to openPlayer, "multi" to openMultiScreen, and any other word to
        // openNativePlayer.
        dart.callNative(MainActivity.CHANNEL, screen.equals("player") ? "openPlayer" : screen.equals("multi") ? "openMultiScreen" : "openNativePlayer", channels, null);
        Activity shown = main;
        if (screen.equals("native")) {
            // Robolectric only records the started intent, so the native player activity is built
            // from it here. Keys, status lines and the screenshot then go to that activity rather
            // than to MainActivity.
            shown = Robolectric.buildActivity(NativePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        }
        run(3000);
        printStatus(shown, "opened " + screen);
        for (int i = 4; i < args.length; i++) {
            // A step such as "@M:index=2:live=true" calls method M with {index=2, live=true}. Any
            // other step is KEY[:hold[:pause]] in milliseconds.
            String[] step = args[i].split(":");
            if (step[0].startsWith("@")) {
                Map<String, Object> arguments = new HashMap<>();
                for (int a = 1; a < step.length; a++) {
                    // The split limit of 2 keeps any later '=' inside the value. A pair without
                    // '=' has no pair[1] and throws.
                    String[] pair = step[a].split("=", 2);
                    arguments.put(pair[0], value(pair[1]));
                }
                dart.callNative(MainActivity.CHANNEL, step[0].substring(1), arguments, null);
                run(1500);
                printStatus(shown, args[i]);
                continue;
            }
            // The key name is looked up as a KeyEvent constant, for example DPAD_CENTER becomes
            // KEYCODE_DPAD_CENTER. An unknown name throws NoSuchFieldException.
            int code = KeyEvent.class.getField("KEYCODE_" + step[0]).getInt(null);
            int hold = step.length > 1 ? Integer.parseInt(step[1]) : 50;
            long down = SystemClock.uptimeMillis();
            sendKey(shown, new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
            // Held 500 ms or more, the key-down repeats every 50 ms, as a remote's does.
            for (int held = 0, repeat = 1; held < hold; held += 50) {
                run(Math.min(50, hold - held));
                // With hold 600, repeats go out after 500, 550 and 600 ms, with repeat counts 1, 2
                // and 3. With hold 520, only the 500 ms repeat is sent, and the last slice runs
                // just 20 ms.
                if (held + 50 >= 500 && held + 50 <= hold) {
                    sendKey(shown, new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, repeat++));
                }
            }
            // The key-up keeps the original down time, so the whole press reads as one gesture.
            sendKey(shown, new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
            run(step.length > 2 ? Integer.parseInt(step[2]) : 1500);
            printStatus(shown, args[i]);
        }
        View decor = shown.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has not been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(args[3])) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + args[3]);
    }

    /** Delivers the key through the window's view root, as a device's input does (focus navigation included). */
    private static void sendKey(Activity activity, KeyEvent event) {
        // The event goes through ViewRootImpl rather than to a view, so focus search and the
        // activity's key handling both run.
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Without window focus the view root does not route keys to the focused view, so focus is
        // granted once here.
        if (!activity.getWindow().getDecorView().hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        root.dispatchInputEvent(event);
        // Idling runs whatever the key handling posted, before the next event or time step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call argument as the Dart side sends it: whole numbers as Integer, true/false as Boolean. */
    private static Object value(String text) {
        // "-5" becomes Integer -5 and "007" becomes 7. Digits beyond int range throw
        // NumberFormatException. "TRUE" is not matched and stays a String.
        if (text.matches("-?\\d+")) return Integer.valueOf(text);
        return text.equals("true") || text.equals("false") ? (Object) Boolean.valueOf(text) : text;
    }

    /** Lets ms pass on the main looper's clock and in real time, for the background threads. */
    private static void run(int ms) throws InterruptedException {
        // Time moves in 10 ms slices, so ms is rounded up to the next multiple of 10: run(25) lets
        // 30 ms pass. Zero or a negative ms does nothing.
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
        // A view that is not shown hides its whole subtree. Texts are collected depth first in
        // child order, and empty TextViews are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
