package app.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.iptv.R;
import app.iptv.ui.PlayerFragment;
import app.iptv.ui.RedirectResolver;

import com.flutteriptv.flutter_iptv.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import video.playback.UiTask;

/** The single-screen player as MainActivity opens it, driven by keys and the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    private TestStreams streams;
    private MainActivity activity;
    private BinaryMessenger dart;
    /** The calls the Dart side got ("method arguments") and its answers by method. */
    private final List<String> toDart = new CopyOnWriteArrayList<>();
    /**
     * A method with no entry is answered with null.
     */
    private final Map<String, Object> answers = new HashMap<>();
    private PlayerFragment fragment;

    @Before
    public void setUp() throws Exception {
        streams = new TestStreams();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        // Each call is recorded as its method, a space and the arguments' toString, e.g.
        // "toggleFavorite {channelIndex=1}".
        dart.setDartHandler(MainActivity.CHANNEL, (call, result) -> {
            toDart.add(call.method + " " + call.arguments);
            result.success(answers.get(call.method));
        });
    }

    @After
    public void tearDown() {
        streams.close();
    }

    /**
     * Opens the player as the Dart side does. Channel i ("频道i+1") has the sources given as paths
     * split by '|'; channels 0 and 1 are in group 央视, the others in 卫视.
     */
    private void open(int index, String... channels) {
        List<String> urls = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        List<List<String>> sources = new ArrayList<>();
        for (int i = 0; i < channels.length; i++) {
            List<String> list = new ArrayList<>();
            // split takes a regex, so the bar is escaped; a bare "|" would split between every
            // character. "/dead.m3u8|/redirect" gives two sources, and urls gets the first.
            for (String path : channels[i].split("\\|")) {
                list.add(streams.url(path));
            }
            urls.add(list.get(0));
            names.add("频道" + (i + 1));
            // Channels 0 and 1 make group 央视 and the rest 卫视, which the category tests rely on.
            groups.add(i < 2 ? "央视" : "卫视");
            sources.add(list);
        }
        Map<String, Object> args = new HashMap<>();
        args.put("urls", urls);
        args.put("names", names);
        args.put("groups", groups);
        args.put("sources", sources);
        args.put("index", index);
        // Asks the fragment to show its user agent, which the overlay test reads.
        args.put("showUserAgent", true);
        dart.callNative(MainActivity.CHANNEL, "openPlayer", args, null);
        // The fragment is created through the Dart call, so the test waits until it exists and is
        // resumed before using it.
        TestStreams.waitFor(() -> activity.playerFragment != null && activity.playerFragment.isResumed());
        fragment = activity.playerFragment;
    }

    /** Waits until the player plays that path (as given to playUrl). */
    private void waitPlaying(int channel, String path) {
        // currentUrl holds the source as given, so a redirecting source is matched by its own
        // path, not the one it redirects to.
        TestStreams.waitFor(() -> fragment.currentIndex == channel && fragment.currentUrl.equals(streams.url(path))
                && fragment.player.isPlaying());
    }

    private String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    private void key(int action, int keyCode, int repeat) {
        // Events go straight to the fragment's root view with both timestamps 0 and the given
        // repeat count.
        fragment.getView().dispatchKeyEvent(new KeyEvent(0, 0, action, keyCode, repeat));
    }

    private void press(int keyCode) {
        key(KeyEvent.ACTION_DOWN, keyCode, 0);
        key(KeyEvent.ACTION_UP, keyCode, 0);
    }

    /** Holds a key past the long-press threshold, with that many repeats. */
    private void hold(int keyCode, int repeats) throws InterruptedException {
        key(KeyEvent.ACTION_DOWN, keyCode, 0);
        // Real time, not looper time, passes before the repeats, which carry counts 1..repeats as
        // a held key sends them.
        Thread.sleep(fragment.longPressThreshold + 50);
        for (int i = 1; i <= repeats; i++) {
            key(KeyEvent.ACTION_DOWN, keyCode, i);
        }
        key(KeyEvent.ACTION_UP, keyCode, 0);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Like waitFor, with the clock moving on (retries wait 2 s). */
    private static void until(BooleanSupplier condition) {
        TestStreams.waitFor(() -> {
            // Each poll advances the looper by 100 ms, so a 2 s retry delay is reached after about
            // 20 polls.
            idleFor(100);
            return condition.getAsBoolean();
        });
    }

    /** Lets ms pass in real time and on the looper's clock in step (FPS counts frames of the one over time of the other). */
    private static void passInStep(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        // Every 20 ms of real sleep the looper is advanced by the real time passed since the last
        // step, so the clocks stay about one step apart; 3000 ms takes roughly 150 steps.
        for (long passed = 0; passed < ms; ) {
            Thread.sleep(20);
            long now = System.currentTimeMillis() - start;
            idleFor(now - passed);
            passed = now;
        }
    }

    private long position() {
        return fragment.player.getCurrentPosition();
    }

    /** Every text the status label shows from now on. */
    private List<String> statusTexts() {
        List<String> texts = new ArrayList<>();
        fragment.statusText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Records each text set from the moment the watcher is added; the returned list fills
            // in as the looper runs.
            public void onTextChanged(CharSequence s, int start, int before, int count) { texts.add(s.toString()); }
            public void afterTextChanged(android.text.Editable s) {}
        });
        return texts;
    }

    private void dartCalls(String method, String key, Object value) {
        // Map.of builds the single-entry argument the Dart side would send, e.g. {direction=1}.
        dart.callNative(MainActivity.CHANNEL, method, Map.of(key, value), null);
    }

    /** The first available source plays; name, "source n/m" and the status colour show it. */
    @Test
    public void playsFirstAvailableSource() {
        // Channel 0 has a dead first source and /redirect as its second; channel 1 is /vod.m3u8.
        open(0, "/dead.m3u8|/redirect", "/vod.m3u8");
        waitPlaying(0, "/redirect");
        assertEquals("频道1", text(fragment.channelNameText));
        // Sources count from 1, so the second of two shows as 2/2.
        assertEquals("源 2/2", text(fragment.sourceText));
        assertEquals("LIVE", text(fragment.statusText));
        // The status colour is compared as an ARGB int.
        assertEquals(0xFF4CAF50, fragment.statusText.getCurrentTextColor());
        // /dead.m3u8 was probed once and skipped.
        assertEquals(1, (int) streams.hits.get("/dead.m3u8"));
        // Probed, then resolved: the player was given the URL it redirects to.
        assertEquals(2, (int) streams.hits.get("/redirect"));
        assertEquals(View.GONE, fragment.loadingIndicator.getVisibility());
    }

    /** Up/down change the channel, wrapping at both ends; a long down plays the next category. */
    @Test
    public void channelKeysWrapAndLongPressSwitchesCategory() throws Exception {
        // Three channels: 0 and 1 in 央视, 2 in 卫视.
        open(0, "/live.m3u8", "/vod.m3u8", "/redirect");
        waitPlaying(0, "/live.m3u8");
        // Up from channel 0 wraps to the last channel, 2; down from 2 wraps back to 0.
        press(KeyEvent.KEYCODE_DPAD_UP);
        waitPlaying(2, "/redirect");
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlaying(0, "/live.m3u8");
        // Holding down on channel 0 of 央视 jumps to the next category, 卫视, whose first channel is
        // 2.
        hold(KeyEvent.KEYCODE_DPAD_DOWN, 2);
        waitPlaying(2, "/redirect");
        assertEquals("频道3", text(fragment.channelNameText));
    }

    /** A channel change overtaken by the next one never reaches the player (its token is stale). */
    @Test
    public void staleChannelChangeIsDropped() throws Exception {
        open(0, "/live.m3u8", "/vod.m3u8", "/redirect");
        waitPlaying(0, "/live.m3u8");
        // Two quick downs aim first at channel 1, then at 2; only the second change plays.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlaying(2, "/redirect");
        // Real and looper time are let pass so a late change to channel 1 would have shown;
        // /vod_media.m3u8 was never requested.
        Thread.sleep(200);
        idleFor(100);
        assertFalse(streams.hits.containsKey("/vod_media.m3u8"));
        assertEquals(2, fragment.currentIndex);
    }

    /** OK pauses, a double OK toggles the favourite on the Dart side, play/pause plays, a long OK is reported. */
    @Test
    public void okKeyTogglesPlaybackFavouriteAndReportsLongPress() throws Exception {
        // The Dart side reports channel 1 as a favourite and answers a toggle with false, after
        // which the mark hides.
        answers.put("isFavorite", true);
        answers.put("toggleFavorite", false);
        open(1, "/live.m3u8", "/vod.m3u8");
        waitPlaying(1, "/vod.m3u8");
        assertEquals(View.VISIBLE, fragment.favoriteMark.getVisibility());
        // A single OK pauses; a second OK inside okDoubleClickInterval counts as a double press
        // and toggles the favourite, leaving playback paused.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(fragment.player.isPlaying());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(toDart.contains("toggleFavorite {channelIndex=1}"));
        assertEquals(View.GONE, fragment.favoriteMark.getVisibility());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.player.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(fragment.player.isPlaying());
        // A held OK sends onOkLongPress with the channel and source index and leaves playback
        // running.
        hold(KeyEvent.KEYCODE_DPAD_CENTER, 1);
        assertTrue(toDart.stream().anyMatch(s -> s.startsWith("onOkLongPress") && s.contains("channelIndex=1")
                && s.contains("sourceIndex=0")));
        assertTrue(fragment.player.isPlaying());
    }

    /** OK and left presses further apart than their double-press windows act one at a time. */
    @Test
    public void pressesOutsideTheDoubleWindowActAlone() throws Exception {
        open(0, "/vod.m3u8");
        waitPlaying(0, "/vod.m3u8");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Waiting past okDoubleClickInterval makes the second OK a single press, which resumes
        // playback instead of toggling the favourite.
        Thread.sleep(fragment.okDoubleClickInterval + 50);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(fragment.player.isPlaying());
        assertFalse(toDart.stream().anyMatch(s -> s.startsWith("toggleFavorite")));
        // Forty seconds of looper time move the VOD position on, leaving room for two steps back.
        idleFor(40000);
        long start = position();
        // Each left is followed by doubleClickInterval of looper time and a real wait past it, so
        // the two never form a double and no panel opens.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(fragment.doubleClickInterval);
        Thread.sleep(fragment.doubleClickInterval + 50);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(fragment.doubleClickInterval);
        assertFalse(fragment.categoryPanelVisible);
        // Two intervals of play time forward and two 10 s steps back: start + 2 × interval −
        // 20000, within 50 ms.
        assertEquals(start + 2 * fragment.doubleClickInterval - 20000, position(), 50);
    }

    /** In a VOD stream right/left seek a step, a held key keeps seeking, Back leaves seek mode, the seek bar seeks. */
    @Test
    public void seeksInVod() throws Exception {
        open(0, "/vod.m3u8");
        waitPlaying(0, "/vod.m3u8");
        // Twenty seconds in, the progress bar is shown with the 60 s duration as 01:00.
        idleFor(20000);
        assertEquals(View.VISIBLE, fragment.progressContainer.getVisibility());
        assertEquals("01:00", text(fragment.progressDuration));
        long start = position();
        // A right press seeks 10 s at once.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(start + 10000, position(), 50);
        // A hold with two repeats brings the total to 31 s past start.
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        assertEquals(start + 31000, position(), 50);
        // BACK leaves seek mode but keeps the fragment open.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(fragment, activity.playerFragment);
        // A left drops the position 10 s while doubleClickInterval of play time passes: 31000 −
        // 10000 = 21000, plus the interval.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(fragment.doubleClickInterval);
        assertEquals(start + 21000 + fragment.doubleClickInterval, position(), 50);

        // The seek bar: keys move it and the player follows once they rest; a drag pauses, then seeks.
        fragment.progressBar.requestFocus();
        // Each progress unit is 600 ms of the 60 s stream, so progress 25 means 15000 ms.
        int progress = fragment.progressBar.getProgress();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        int target = fragment.progressBar.getProgress();
        assertTrue(target > progress);
        // The player seeks only once the keys have rested; 600 ms of looper time covers that.
        idleFor(600);
        assertEquals(target * 600 + 100, position(), 50);
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(fragment.progressBar).getOnSeekBarChangeListener();
        // Starting a drag pauses; stopping it seeks to the bar's value and resumes.
        drag.onStartTrackingTouch(fragment.progressBar);
        assertFalse(fragment.player.isPlaying());
        fragment.progressBar.setProgress(25);
        drag.onStopTrackingTouch(fragment.progressBar);
        assertEquals(15000, position());
        assertTrue(fragment.player.isPlaying());
        // BACK from the seek bar returns focus to the fragment's view.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(fragment.getView().isFocused());
    }

    /** A double left opens the panel at the current channel; Back/left close it; rows play another channel. */
    @Test
    public void categoryPanelPlaysChosenChannel() {
        // Channel 1, in 央视, is playing when the panel opens.
        open(1, "/live.m3u8", "/vod.m3u8", "/redirect");
        waitPlaying(1, "/vod.m3u8");
        // Two lefts inside doubleClickInterval open the panel on the current category with the
        // current channel's row focused.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(100);
        assertEquals(View.VISIBLE, fragment.categoryPanel.getVisibility());
        assertEquals("央视", text(fragment.channelListTitle));
        assertTrue(fragment.channelList.C(1).itemView.isFocused());
        // Left on the channel list hides it and focuses the first category row; BACK then closes
        // the whole panel.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.GONE, fragment.channelListContainer.getVisibility());
        assertTrue(fragment.categoryList.C(0).itemView.isFocused());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, fragment.categoryPanel.getVisibility());
        assertTrue(fragment.getView().isFocused());

        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(100);
        // Focusing the 卫视 row and pressing OK lists its channels with the first, 频道3, focused; OK
        // then plays it and closes the panel.
        fragment.categoryList.C(1).itemView.requestFocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleFor(100);
        assertEquals("卫视", text(fragment.channelListTitle));
        assertEquals("频道3", text(fragment.channelList.C(0).itemView.findViewById(R.id.channel_name)));
        assertTrue(fragment.channelList.C(0).itemView.isFocused());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitPlaying(2, "/redirect");
        assertEquals(View.GONE, fragment.categoryPanel.getVisibility());
    }

    /** Info line, FPS, resolution, user agent, clock, speed and the Dart side's EPG; bars and EPG hide later. */
    @Test
    public void overlayShowsStreamInfoAndEpg() throws Exception {
        // The Dart side's EPG answer: the current and next titles and the minutes left.
        answers.put("getEpgInfo", Map.of("currentTitle", "新闻联播", "nextTitle", "天气预报", "currentRemaining", 12));
        open(0, "/live.m3u8");
        waitPlaying(0, "/live.m3u8");
        // Three seconds of matched real and looper time let the frame counter settle; the pattern
        // accepts any rate from 20 to 29 FPS.
        passInStep(3000);
        assertTrue(text(fragment.videoInfoText).matches("1280x720 · \\d+fps · 硬解"));
        assertTrue(text(fragment.fpsText).matches("2\\d FPS"));
        assertEquals("1280x720", text(fragment.resolutionText));
        // The user agent is shown because open() passed showUserAgent.
        assertEquals("Wget", text(fragment.userAgentText));
        assertTrue(text(fragment.clockText).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(fragment.speedText).startsWith("↓"));
        assertEquals(View.VISIBLE, fragment.epgContainer.getVisibility());
        assertEquals("新闻联播", text(fragment.epgCurrentTitle));
        // currentRemaining 12 is shown as minutes left.
        assertEquals("剩余 12 分钟", text(fragment.epgCurrentTime));
        assertEquals("天气预报", text(fragment.epgNextTitle));

        // After 6 s more of looper time, the top bar and the EPG have hidden.
        idleFor(6000);
        assertEquals(View.GONE, fragment.topBar.getVisibility());
        assertEquals(View.GONE, fragment.epgContainer.getVisibility());
        // Clearing the record shows that INFO asks the Dart side for the EPG again.
        toDart.clear();
        press(KeyEvent.KEYCODE_INFO);
        assertEquals(View.VISIBLE, fragment.topBar.getVisibility());
        assertEquals(View.VISIBLE, fragment.epgContainer.getVisibility());
        assertTrue(toDart.contains("getEpgInfo {channelIndex=0}"));
    }

    /** A failing source is retried maxRetries times, then the next available source plays. */
    @Test
    public void retriesThenSwitchesToNextSource() {
        // Every request for /live_media.m3u8 fails, so the first source never plays.
        streams.failing.add("/live_media.m3u8");
        open(0, "/live.m3u8|/vod.m3u8");
        until(() -> fragment.currentSourceIndex == 1 && fragment.player.isPlaying());
        // One first attempt plus maxRetries retries, then the switch to /vod.m3u8.
        assertEquals(1 + fragment.maxRetries, (int) streams.hits.get("/live_media.m3u8"));
        assertEquals("源 2/2", text(fragment.sourceText));
    }

    /** A retry that plays again is kept, and 3 s of playing reset the retry count. */
    @Test
    public void stablePlaybackResetsRetryCount() {
        // The media playlist fails until the first retry is counted, then the server answers
        // again.
        streams.failing.add("/live_media.m3u8");
        open(0, "/live.m3u8");
        until(() -> fragment.retryCount == 1);
        streams.failing.clear();
        until(() -> fragment.player.isPlaying());
        // Playing again does not clear the count at once; it drops to 0 only after 3 s of looper
        // time.
        assertEquals(1, fragment.retryCount);
        idleFor(3100);
        assertEquals(0, fragment.retryCount);
    }

    /** The source check after the retries shows each source as it is checked, though the looper runs later. */
    @Test
    public void fallbackCheckShowsEachCheckedSource() throws Exception {
        open(0, "/live.m3u8|/dead.m3u8|/vod.m3u8");
        waitPlaying(0, "/live.m3u8");
        // Listening starts here, so only the texts from the check are collected.
        List<String> statuses = statusTexts();
        // As after the last retry, on its own thread; the looper runs the status updates after it ends.
        Thread check = new Thread(new UiTask(fragment, fragment.getAvailableSources(), null, 3));
        check.start();
        check.join();
        waitPlaying(0, "/vod.m3u8");
        // /dead.m3u8 at 2/3 is checked and skipped, then /vod.m3u8 at 3/3 plays.
        assertTrue(statuses.containsAll(List.of("检测源 2/3", "检测源 3/3")));
    }

    /** With no source answering, each is tried in turn and the player ends on the error text. */
    @Test
    public void noSourceAvailableShowsError() {
        // Both sources are dead; the fragment ends on the last one, index 1, with the error text
        // shown and nothing playing.
        open(0, "/dead.m3u8|/gone.m3u8");
        until(() -> fragment.errorText.getVisibility() == View.VISIBLE);
        assertTrue(text(fragment.errorText).startsWith("播放失败: "));
        assertEquals(1, fragment.currentSourceIndex);
        assertFalse(fragment.player.isPlaying());
    }

    /** The Dart side's switchSource skips dead sources either way; a channel with one source gets a toast. */
    @Test
    public void switchSourceSkipsDeadSources() throws Exception {
        open(0, "/live.m3u8|/dead.m3u8|/vod.m3u8", "/redirect");
        waitPlaying(0, "/live.m3u8");
        List<String> statuses = statusTexts();
        // Direction 1 from source 1/3 moves forward past the dead second source.
        dartCalls("switchSource", "direction", 1);
        // The looper runs the status updates only after the walk has reached the last source.
        for (int i = 0; i < 1000 && !streams.hits.containsKey("/vod.m3u8"); i++) {
            Thread.sleep(10);
        }
        waitPlaying(0, "/vod.m3u8");
        assertTrue(statuses.containsAll(List.of("检测源 2/3", "检测源 3/3")));
        assertEquals("源 3/3", text(fragment.sourceText));
        // Direction −1 from 3/3 skips the dead source and lands back on 1/3.
        dartCalls("switchSource", "direction", -1);
        waitPlaying(0, "/live.m3u8");
        assertEquals("源 1/3", text(fragment.sourceText));
        // Down moves to channel 1, which has a single source, so switching there only shows a
        // toast.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlaying(1, "/redirect");
        dartCalls("switchSource", "direction", 1);
        idleFor(100);
        assertEquals("当前频道只有一个源", ShadowToast.getTextOfLatestToast());
    }

    /** While forwarding is on, the player's log lines reach the Dart side as "nativeLog"; off, none do. */
    @Test
    public void logLinesForwardedOnlyWhileEnabled() {
        // Forwarding is turned on before the player opens, so its startup log lines are caught.
        dartCalls("setLogForwarding", "enabled", true);
        open(0, "/live.m3u8", "/vod.m3u8");
        waitPlaying(0, "/live.m3u8");
        assertTrue(toDart.stream().anyMatch(s -> s.startsWith("nativeLog") && s.contains("tag=PlayerFragment")));
        // With forwarding off and the record cleared, a whole channel change sends no nativeLog
        // call.
        dartCalls("setLogForwarding", "enabled", false);
        toDart.clear();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlaying(1, "/vod.m3u8");
        assertFalse(toDart.stream().anyMatch(s -> s.startsWith("nativeLog")));
    }

    /** Redirects are followed and sources checked over HTTP with the caller's user agent. */
    @Test
    public void resolvesRedirectsAndChecksSourcesWithUserAgent() {
        // resolve follows the redirect to /live.m3u8 and sends the given user agent, which the
        // server records.
        assertEquals(streams.url("/live.m3u8"), RedirectResolver.resolve(streams.url("/redirect"), "TestAgent/2"));
        assertEquals("TestAgent/2", streams.lastUserAgent);
        assertTrue(RedirectResolver.isAvailable(streams.url("/redirect"), "TestAgent/3"));
        assertEquals("TestAgent/3", streams.lastUserAgent);
        // A dead source is reported unavailable, and resolve returns its URL unchanged.
        assertFalse(RedirectResolver.isAvailable(streams.url("/dead.m3u8"), "TestAgent/3"));
        assertEquals(streams.url("/dead.m3u8"), RedirectResolver.resolve(streams.url("/dead.m3u8"), "TestAgent/3"));
    }
}
