/*
 * Drives the four-screen view along the path the Dart side uses: each test opens it with an
 * openMultiScreen call on MainActivity's channel, then sends D-pad, OK, menu and channel keys to
 * the activity and checks focus, the screen that has the sound, the channel selector and the cell
 * texts. Streams come from a local TestStreams server whose per-path hit counts show what was
 * fetched. Every key is followed by running the main looper so posted UI work lands before the
 * asserts, and long presses move both the real and the looper clock. Within a test the activity
 * outlives the view, so leaving and reopening shows what it restores.
 */
package app.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.iptv.ui.MultiScreenState;
import app.iptv.ui.ScreenInfo;

import com.flutteriptv.flutter_iptv.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 2x2 view as the Dart side opens it through MainActivity, driven by keys. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenTest {
    /**
     * Cell view ids in screen order, so CELLS[i] is the cell of screen i: screens 0 and 1 form the
     * top row and 2 and 3 the bottom row, as the focus moves in the edge test show.
     */
    private static final int[] CELLS = {R.id.screen_0, R.id.screen_1, R.id.screen_2, R.id.screen_3};
    private TestStreams streams;
    private MainActivity activity;
    private BinaryMessenger dart;
    /**
     * Set by each open() from activity.multiScreenState; after the view is left it is stale until
     * open() runs again.
     */
    private MultiScreenState ms;

    @Before
    public void setUp() throws Exception {
        streams = new TestStreams();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        // Every call from native code to Dart is answered with null, so nothing on the native side
        // waits on a real Dart reply.
        dart.setDartHandler(MainActivity.CHANNEL, (call, result) -> result.success(null));
    }

    @After
    public void tearDown() {
        streams.close();
    }

    /** Channel i is "频道i" in the given group, with the given sources (paths); logos by path or "". */
    private void open(int index, List<String> groups, List<List<String>> sources, List<String> logos) {
        // Builds the arguments openMultiScreen reads: sources holds each channel's full list of
        // server URLs and urls only its first, e.g. sources ["/live.m3u8", "/bad0"] puts just the
        // server URL of /live.m3u8 into urls.
        List<String> urls = new ArrayList<>(), names = new ArrayList<>();
        List<List<String>> full = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<String> list = new ArrayList<>();
            for (String path : sources.get(i)) list.add(streams.url(path));
            full.add(list);
            urls.add(list.get(0));
            names.add("频道" + i);
        }
        List<String> logoUrls = new ArrayList<>();
        // An empty logo path stays an empty string instead of becoming a server URL, which gives a
        // channel with no logo.
        for (String path : logos) logoUrls.add(path.isEmpty() ? "" : streams.url(path));
        Map<String, Object> args = new HashMap<>();
        args.put("urls", urls);
        args.put("names", names);
        args.put("groups", groups);
        args.put("sources", full);
        args.put("logos", logoUrls);
        args.put("index", index);
        // The null callback drops the reply; the view is read back from the activity instead.
        dart.callNative(MainActivity.CHANNEL, "openMultiScreen", args, null);
        ms = activity.multiScreenState;
        // A zero retry delay lets failing sources move on without waiting out a delay on the
        // looper clock.
        ms.retryDelayMs = 0;
        idle();
        // Turned off only after the looper has run the opening work, so the keys the tests send
        // from here on are handled.
        ms.ignoreInitialKeys = false;
    }

    private void open(int index, int channels) {
        List<String> live = Collections.singletonList("/live.m3u8");
        // Every channel gets group 央视, the single source /live.m3u8 and no logo.
        open(index, Collections.nCopies(channels, "央视"), Collections.nCopies(channels, live), Collections.nCopies(channels, ""));
    }

    private static void idle() {
        // Runs everything due on the main looper now, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(int code) {
        // A full press is a DOWN and an UP sent to the activity; the looper then runs whatever
        // they posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /** Held past the long-press threshold (the task compares wall-clock time). */
    private void longKey(int code) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Thread.sleep(ms.longPressThreshold + 20);
        // Moving the looper clock as well lets any callback posted for the threshold run before
        // the UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms.longPressThreshold + 20));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    private boolean shown(int screen, int id) {
        // The lookup goes through the screen's cell first, because every cell reuses the same
        // child ids.
        return ms.getView().findViewById(CELLS[screen]).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String cellText(int screen, int id) {
        return text(ms.getView().findViewById(CELLS[screen]), id);
    }

    private void waitPlaying(int screen) {
        // Polls until the screen's loading flag is cleared and the check on its player, cast to
        // M0.e_2, holds.
        TestStreams.waitFor(() -> !ms.screens[screen].isLoading && ((M0.e_2) ms.players[screen]).j());
    }

    @Test
    public void okOnEmptyScreenPicksChannelFromSelectorThenOkGivesItSound() {
        // Channel 0 is in 央视 and channels 1 and 2 in 卫视; index 0 puts channel 0 on screen 0.
        open(0, Arrays.asList("央视", "卫视", "卫视"), Collections.nCopies(3, Collections.singletonList("/live.m3u8")),
                Collections.nCopies(3, ""));
        waitPlaying(0);
        assertEquals("频道0", cellText(0, R.id.channel_name));
        assertEquals("1280x720", cellText(0, R.id.resolution_text));

        // Right focuses the empty screen 1, which keeps its loading overlay and the prompt, while
        // screen 0's overlay is gone.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, ms.focusedScreen);
        assertTrue(shown(1, R.id.loading_overlay));
        assertFalse(shown(0, R.id.loading_overlay));
        assertEquals("按 OK 键选择频道", cellText(1, R.id.status_text));

        // OK on an empty screen opens the selector, whose title numbers screens from 1, so screen
        // 1 shows as 2.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, ms.channelSelectorPanel.getVisibility());
        assertEquals("为屏幕 2 选择频道", text(ms.getView(), R.id.selector_title));
        // The third category row is 卫视, counting its two channels.
        View satellite = ms.categoryList.C(2).itemView;
        assertEquals("卫视", text(satellite, R.id.category_name));
        assertEquals("2", text(satellite, R.id.category_count));
        // Two downs reach the 卫视 row and OK lists its channels; the grid's second card is 频道2.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("频道2", text(ms.channelGrid.C(1).itemView, R.id.channel_name));
        // The right presses leave focus on that second card, so OK assigns channel 2 to screen 1
        // and closes the selector.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, ms.channelSelectorPanel.getVisibility());
        assertEquals(2, ms.screens[1].channelIndex);
        waitPlaying(1);
        // Assigning a channel does not move the sound; it stays with screen 0.
        assertEquals(0, ms.activeIndex);

        // OK on a focused screen that is playing moves the sound there and shows its info.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, ms.activeIndex);
        assertTrue(shown(1, R.id.info_layout));
    }

    @Test
    public void focusStopsAtTheEdgesOfScreensCategoriesAndGrid() {
        // Index -1 opens with no channel placed, and seven channels in one group make a grid of
        // two rows.
        open(-1, 7);
        // Each pair is a key and the focused screen after it: left and up stay at 0, down goes to
        // 2 and stops, right goes to 3 and stops.
        int[][] moves = {{KeyEvent.KEYCODE_DPAD_LEFT, 0}, {KeyEvent.KEYCODE_DPAD_UP, 0}, {KeyEvent.KEYCODE_DPAD_DOWN, 2},
                {KeyEvent.KEYCODE_DPAD_DOWN, 2}, {KeyEvent.KEYCODE_DPAD_RIGHT, 3}, {KeyEvent.KEYCODE_DPAD_RIGHT, 3}};
        for (int[] move : moves) {
            key(move[0]);
            assertEquals(move[1], ms.focusedScreen);
        }
        // OK on the empty screen 3 opens the selector with focus on the category list.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Categories: "all" and 央视.
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Up on the first row and a second down on the last row both keep categoryFocus within
        // 0..1.
        assertEquals(0, ms.categoryFocus);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, ms.categoryFocus);
        // Grid of 7 in 5 columns.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Cards 0..4 form row 0 and 5..6 row 1. Down from card 1 lands on 6 (1 + 5); down from 4
        // would be 9, which does not exist, so focus stays at 4 instead of dropping to 6; right
        // stops at the row end and at the last card.
        int[][] grid = {{KeyEvent.KEYCODE_DPAD_UP, 0}, {KeyEvent.KEYCODE_DPAD_RIGHT, 1}, {KeyEvent.KEYCODE_DPAD_DOWN, 6},
                {KeyEvent.KEYCODE_DPAD_DOWN, 6}, {KeyEvent.KEYCODE_DPAD_RIGHT, 6}, {KeyEvent.KEYCODE_DPAD_UP, 1},
                {KeyEvent.KEYCODE_DPAD_RIGHT, 2}, {KeyEvent.KEYCODE_DPAD_RIGHT, 3}, {KeyEvent.KEYCODE_DPAD_RIGHT, 4},
                {KeyEvent.KEYCODE_DPAD_RIGHT, 4}, {KeyEvent.KEYCODE_DPAD_DOWN, 4}};
        for (int[] move : grid) {
            key(move[0]);
            assertEquals(move[1], ms.channelFocus);
        }
        // Left walks 4 down to 0, and the fifth left leaves the grid for the category list with
        // channelFocus reset to 0.
        for (int i = 0; i < 5; i++) key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(ms.categoryListFocused);
        assertEquals(0, ms.channelFocus);
    }

    @Test
    public void longOkClearsTheScreenAndMovesTheSound() throws Exception {
        // Screen 0 plays channel 0 and has the sound.
        open(0, 2);
        // Channel 1 goes on screen 1, so a playing screen is there to take the sound.
        ms.assignChannel(1, 1, 0);
        waitPlaying(1);
        // A long OK on focused screen 0 empties it, hands the sound to screen 1 and reports the
        // clear with screens numbered from 1.
        longKey(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(-1, ms.screens[0].channelIndex);
        assertEquals(1, ms.activeIndex);
        assertTrue(shown(0, R.id.error_state));
        assertEquals("按 OK 键选择频道", cellText(0, R.id.status_text));
        assertEquals("已清空屏幕 1", ShadowToast.getTextOfLatestToast());
        // The cleared screen takes a channel again with a new player.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // OK opened the selector; right enters the grid on its first card, 频道0, and OK puts it on
        // the cleared screen.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitPlaying(0);
        assertEquals("频道0", cellText(0, R.id.channel_name));
    }

    @Test
    public void longLeftRightAndChannelKeysChangeTheFocusedScreensChannel() throws Exception {
        // Screen 0 starts on channel 0 of three.
        open(0, 3);
        // A long right changes screen 0's channel to the next one instead of moving focus.
        longKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, ms.focusedScreen);
        assertEquals(1, ms.screens[0].channelIndex);
        waitPlaying(0);
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        waitPlaying(0);
        // After the two channel-up presses screen 0 is on channel 2.
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(2, ms.screens[0].channelIndex);
        waitPlaying(0);
        // A long left steps back from channel 2 to 1.
        longKey(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, ms.screens[0].channelIndex);
        waitPlaying(0);
        assertEquals("频道1", cellText(0, R.id.channel_name));
        // An empty screen has no channel to change.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Focus is now on the empty screen 1, and channel down leaves it at -1.
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(-1, ms.screens[1].channelIndex);
    }

    @Test
    public void menuTogglesTheOverlayWhichHidesItself() {
        open(0, 1);
        View overlay = ms.getView().findViewById(R.id.controls_overlay);
        // MENU shows the controls overlay and the focused screen's info; a second MENU hides both.
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(shown(0, R.id.info_layout));
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(shown(0, R.id.info_layout));
        // INFO shows the overlay again, and advancing the looper by overlayTimeoutMs runs the hide
        // it scheduled.
        key(KeyEvent.KEYCODE_INFO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms.overlayTimeoutMs));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void failingSourceIsRetriedThenTheNextAvailableOneElseTheScreenShowsAnError() {
        // Restored screens play their saved source directly.
        for (int i = 0; i < 4; i++) activity.screenInfos[i] = new ScreenInfo(i < 3 ? i : -1, 1, "", "");
        // The preset screenInfos put channels 0..2 on screens 0..2, each starting on its source 1,
        // and leave screen 3 empty; the index -1 open keeps screen 1 as the one with sound.
        activity.activeScreen = 1;
        // So screen 0 starts on /bad0, its last source; screen 1 on /bad2 with /live.m3u8 after
        // it; screen 2 on /bad3 with /bad4 after it.
        open(-1, Collections.nCopies(3, "央视"), Arrays.asList(Arrays.asList("/live.m3u8", "/bad0"),
                Arrays.asList("/bad1", "/bad2", "/live.m3u8"), Arrays.asList("/live.m3u8", "/bad3", "/bad4")),
                Collections.nCopies(3, ""));
        assertEquals(1, ms.activeIndex);
        // Screen 0: its last source, retries used up.
        TestStreams.waitFor(() -> ms.screens[0].hasError);
        // With no source after /bad0, screen 0 spends all maxRetries retries and then shows the
        // error.
        assertEquals(ms.maxRetries, ms.screens[0].retryCount);
        assertTrue(shown(0, R.id.error_layout));
        // Screen 1: the next source answers.
        waitPlaying(1);
        // Screen 1 moved on to /live.m3u8 at index 2 and holds a retry count of 0 there.
        assertEquals(2, ms.screens[1].currentSourceIndex);
        assertEquals(0, ms.screens[1].retryCount);
        assertEquals("频道1", cellText(1, R.id.channel_name));
        // Screen 2: the next source does not answer either.
        TestStreams.waitFor(() -> ms.screens[2].hasError);
        // The hit on /bad4 shows screen 2 tried its next source before failing; the channel name
        // stays and the spinner hides.
        assertTrue(streams.hits.containsKey("/bad4"));
        assertEquals("频道2", cellText(2, R.id.channel_name));
        assertFalse(shown(2, R.id.loading_progress));
    }

    @Test
    public void logosLoadOnceAndAFailedOneStaysCachedAsNull() {
        // Channels 0 and 1 share /logo.png and channel 2 has none.
        open(-1, Collections.nCopies(3, "央视"), Collections.nCopies(3, Collections.singletonList("/live.m3u8")),
                Arrays.asList("/logo.png", "/logo.png", ""));
        // OK on the empty screen 0 opens the selector, whose cards ask for the logos.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        String logo = streams.url("/logo.png");
        TestStreams.waitFor(() -> MultiScreenState.logoCache.containsKey(logo));
        // The failed load is kept as a null entry and its URL leaves loadingLogos, so it is not
        // requested again.
        assertNull(MultiScreenState.logoCache.get(logo));
        assertFalse(MultiScreenState.loadingLogos.contains(logo));
        // Moving across the grid does not fetch it again: the server counts a single hit.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, (int) streams.hits.get("/logo.png"));
        for (int i = 0; i < 3; i++) {
            // With no image loaded, every card shows the placeholder instead of the logo.
            View card = ms.channelGrid.C(i).itemView;
            assertEquals(View.GONE, card.findViewById(R.id.logo).getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.logo_placeholder).getVisibility());
        }
    }

    @Test
    public void backClosesTheSelectorThenLeavesAndReopeningRestoresTheScreens() {
        // Screen 0 plays channel 0, and screen 3 gets channel 1.
        open(0, 2);
        ms.assignChannel(3, 1, 0);
        // Down focuses the empty screen 2, OK opens its selector, and BACK only closes the
        // selector while the view stays open.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, ms.channelSelectorPanel.getVisibility());
        assertEquals(ms, activity.multiScreenState);
        // Right focuses screen 3 and OK gives it the sound; BACK then leaves the view.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        key(KeyEvent.KEYCODE_BACK);
        assertNull(activity.multiScreenState);
        // Leaving opens the single-screen player on channel 1, the channel of the screen that had
        // the sound.
        TestStreams.waitFor(() -> activity.playerFragment != null && activity.playerFragment.isAdded());
        assertEquals(1, activity.playerFragment.currentIndex);

        // Reopening with index -1 restores each screen's channel, and both the sound and the focus
        // go back to screen 3.
        open(-1, 2);
        assertEquals(0, ms.screens[0].channelIndex);
        assertEquals(-1, ms.screens[2].channelIndex);
        assertEquals(1, ms.screens[3].channelIndex);
        assertEquals(3, ms.activeIndex);
        assertEquals(3, ms.focusedScreen);
    }
}
