/*
 * Checks, under Robolectric and against local test streams, that the Dart side's method-channel
 * calls switch MainActivity between its screens. A recording handler plays the Dart side and logs
 * every call the native code makes back. Then openPlayer, openMultiScreen, closeMultiScreen and
 * openNativePlayer run in that order on one activity. Each step depends on the state the previous
 * one left, such as the open player fragment or the multi-screen state.
 */
package app.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.flutteriptv.flutter_iptv.MainActivity;
import com.flutteriptv.flutter_iptv.NativePlayerActivity;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Dart side's calls open each screen; leaving multi-screen reopens the player. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void dartCallsOpenEachScreen() throws Exception {
        // Closing the try block stops the local HTTP server.
        try (TestStreams streams = new TestStreams()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
            List<String> toDart = new ArrayList<>();
            dart.setDartHandler(MainActivity.CHANNEL, (call, result) -> {
                // Every call coming back is kept as "method arguments", so later steps can assert
                // on the exact text.
                toDart.add(call.method + " " + call.arguments);
                result.success(null);
            });
            dart.callNative(MainActivity.CHANNEL, "setLogForwarding", Map.of("enabled", true), null);
            Map<String, Object> channels = new HashMap<>();
            // Unlike the example runner, no "sources" list is sent, so the player works from the
            // plain urls alone.
            channels.put("urls", Arrays.asList(streams.url("/live.m3u8"), streams.url("/vod.m3u8")));
            channels.put("names", Arrays.asList("一台", "二台"));
            channels.put("groups", Arrays.asList("央视", "央视"));
            channels.put("index", 1);

            dart.callNative(MainActivity.CHANNEL, "openPlayer", channels, null);
            // The fetch of the VOD media playlist shows that the player opened channel index 1 and
            // reached the network.
            TestStreams.waitFor(() -> streams.hits.containsKey("/vod_media.m3u8"));
            assertSame(activity.playerFragment, activity.getFragmentManager().findFragmentById(android.R.id.content));
            assertTrue(toDart.stream().anyMatch(s -> s.startsWith("nativeLog")));

            dart.callNative(MainActivity.CHANNEL, "openMultiScreen", channels, null);
            // The first screen must exist and show channel index 1, the index passed in the
            // channel map.
            TestStreams.waitFor(() -> activity.multiScreenState != null && activity.multiScreenState.screens[0] != null
                    && activity.multiScreenState.screens[0].channelIndex == 1);
            assertNull(activity.playerFragment);
            assertSame(activity.multiScreenState, activity.getFragmentManager().findFragmentById(android.R.id.content));

            // Closing multi-screen must bring back the single player on the same channel and
            // report the screens' state to the Dart side.
            activity.closeMultiScreen();
            TestStreams.waitFor(() -> activity.playerFragment != null && activity.playerFragment.isAdded());
            assertNull(activity.multiScreenState);
            assertEquals(1, activity.playerFragment.currentIndex);
            // This exact text includes the argument map's key order and shows one filled screen
            // out of four.
            assertTrue(toDart.contains("onMultiScreenClosed {screenStates=[1, null, null, null], activeIndex=0}"));

            // The native player gets only a url. Robolectric records the intent rather than
            // starting the activity, so the intent's extras are checked directly.
            dart.callNative(MainActivity.CHANNEL, "openNativePlayer", Map.of("url", streams.url("/live.m3u8")), null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(NativePlayerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(streams.url("/live.m3u8"), started.getStringExtra("url"));
        }
    }
}
