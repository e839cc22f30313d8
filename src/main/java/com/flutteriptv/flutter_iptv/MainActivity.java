/*
 * Receives every Dart-side command on one method channel and turns it into native UI: openPlayer
 * builds a PlayerFragment through openChannel, openMultiScreen goes through MultiScreenTask to
 * startPlayback, and openNativePlayer starts NativePlayerActivity. Both fragment paths first
 * remove the single-screen player and the multi-screen view held so far, so only one mode is shown
 * at a time. The same channel carries calls back to Dart for EPG, favourite state and OK long
 * presses. The saved screens and screen indexes let multi-screen mode resume where it was left.
 */
package com.flutteriptv.flutter_iptv;

import android.app.Fragment;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import app.iptv.ui.AppLog;
import app.iptv.ui.ChannelChangeListener;
import app.iptv.ui.MultiScreenState;
import app.iptv.ui.MultiScreenTask;
import app.iptv.ui.PlayerFragment;
import app.iptv.ui.ScreenInfo;
import app.iptv.ui.ScreenState;
import app.iptv.ui.ToggleResultCallback;

import bridge.AppLogger;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The program's start: a Flutter activity whose Dart side calls it over the "app.iptv/player"
 * channel to show the native players (single screen, 2x2 multi-screen, plain player activity).
 */
public class MainActivity extends FlutterFragmentActivity implements ChannelChangeListener {
    /**
     * This must match the name the Dart side uses, since calls in both directions go through it.
     */
    public static final String CHANNEL = "app.iptv/player";
    /**
     * openChannel uses it when openPlayer sends no userAgent.
     */
    public static final String DEFAULT_USER_AGENT = "Wget/1.21.3";
    /** Counts the multi-screen sessions started (prepareSession). */
    public static int sessionId;

    public final String TAG = "MainActivity";
    /**
     * Created in configureFlutterEngine, it receives Dart calls, sends calls back to Dart, and
     * serves as AppLog's listener while log forwarding is on.
     */
    public M.m_2 playerMethodChannel;
    /**
     * Set only by openChannel and cleared by closePlayer; switchSource and setVolume do nothing
     * while it is null.
     */
    public PlayerFragment playerFragment;
    /**
     * Set by startPlayback and cleared by refreshScreens(false); closeMultiScreen does nothing
     * while it is null.
     */
    public MultiScreenState multiScreenState;
    /**
     * screenWidth and screenHeight are display pixels, read in prepareSession.
     */
    public int screenWidth;
    public int screenHeight;
    public boolean keepScreenOn = true;
    /** The four screens saved when multi-screen mode was last left (MultiScreenTask 1). */
    public ScreenInfo[] screenInfos = new ScreenInfo[4];
    /**
     * activeScreen is used when startPlayback gets a negative restoreActive, and focusedScreen is
     * always passed on as restoreFocused.
     */
    public int activeScreen;
    public int focusedScreen;
    /** Set by MultiScreenTask 1 when multi-screen mode is left (multiScreenState is null from then on). */
    public boolean isClosing;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        playerMethodChannel = new M.m_2(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        playerMethodChannel.setMethodCallHandler(this::onMethodCall);
    }

    /** The Dart side's calls; the argument names are listed in the README. */
    private void onMethodCall(AppLogger.MethodCall call, AppLogger.Result result) {
        Log.d(TAG, "Dart call: " + call.method);
        // Each known method replies success(null) as soon as its native work is started, not when
        // playback begins. An unknown method gets notImplemented and returns early, so no second
        // reply is sent.
        switch (call.method) {
            case "openPlayer":
                // The mask marks arguments that take openChannel's defaults. With no userAgent and
                // no seekStepSeconds it is 0x10000 | 0x20000 | 0x80000 = 0xB0000, which gives the
                // default agent and a 10 s step. 0x80000 is always set, so the null listener
                // becomes this activity.
                openChannel(this, call.argument("url"), call.argument("name"), intArg(call, "index", 0),
                        listArg(call, "urls"), listArg(call, "names"), listArg(call, "groups"), listArg(call, "sources"),
                        listArg(call, "logos"), null, null, flag(call, "isDlnaMode", false), null,
                        flag(call, "showFps", true), flag(call, "showClock", true), flag(call, "showNetworkSpeed", true),
                        flag(call, "showResolution", true), call.argument("userAgent"), intArg(call, "seekStepSeconds", 0),
                        intArg(call, "sourceIndex", 0), null, flag(call, "showUserAgent", false),
                        (call.argument("userAgent") == null ? 0x10000 : 0) | (call.argument("seekStepSeconds") == null ? 0x20000 : 0) | 0x80000);
                break;
            case "openMultiScreen":
                // MultiScreenTask takes the lists in its own order, and a missing index arrives as
                // -1.
                new MultiScreenTask(listArg(call, "urls"), listArg(call, "sources"), listArg(call, "names"), this,
                        listArg(call, "groups"), listArg(call, "logos"), intArg(call, "index", -1), intArg(call, "sourceIndex", 0)).run();
                break;
            case "openNativePlayer":
                // Only the URL is passed, so the other openPlayer settings do not reach
                // NativePlayerActivity.
                startActivity(new Intent(this, NativePlayerActivity.class).putExtra("url", (String) call.argument("url")));
                break;
            case "switchSource":
                // With no single-screen player open, these calls are dropped but Dart still gets
                // success.
                if (playerFragment != null) playerFragment.switchSource(intArg(call, "direction", 1));
                break;
            case "setVolume":
                if (playerFragment != null) playerFragment.setVolume(intArg(call, "volume", 100));
                break;
            case "setLogForwarding":
                AppLog.enabled = flag(call, "enabled", false);
                // The listener is the method channel while forwarding is on and null otherwise.
                AppLog.listener = AppLog.enabled ? playerMethodChannel : null;
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    private static int intArg(AppLogger.MethodCall call, String key, int fallback) {
        // The value is read as a Number so both Integer and Long arguments work; intValue
        // truncates a Long beyond the int range.
        Number value = call.argument(key);
        return value != null ? value.intValue() : fallback;
    }

    private static boolean flag(AppLogger.MethodCall call, String key, boolean fallback) {
        Boolean value = call.argument(key);
        // A missing or null argument gives the fallback.
        return value != null ? value : fallback;
    }

    private static <T> List<T> listArg(AppLogger.MethodCall call, String key) {
        List<T> value = call.argument(key);
        // A missing list becomes an empty mutable list, never null, so openChannel can test
        // urls.isEmpty() without a null check.
        return value != null ? value : new ArrayList<>();
    }

    /**
     * Opens the single-screen player, in Kotlin's default-argument form: bit n of mask set means
     * argument n+1 after the activity takes its default (only userAgent "Wget/1.21.3",
     * seekStepSeconds 10, listener = the activity, showUserAgent false have one). url and name are
     * played alone when the channel lists are empty. logos, extra9, extra10 and bufferMode have no
     * reader in the single-screen player.
     */
    public static void openChannel(MainActivity activity, String url, String name, int index, List<String> urls,
            List<String> names, List<String> groups, List<List<String>> sources, List logos, Object extra9,
            Object extra10, boolean isDlnaMode, String bufferMode, boolean showFps, boolean showClock,
            boolean showNetworkSpeed, boolean showResolution, String userAgent, int seekStepSeconds, int sourceIndex,
            ChannelChangeListener listener, boolean showUserAgent, int mask) {
        // Defaults apply only for set bits; an unset bit keeps the passed value, even a null
        // userAgent.
        if ((mask & 0x10000) != 0) userAgent = DEFAULT_USER_AGENT;
        if ((mask & 0x20000) != 0) seekStepSeconds = 10;
        if ((mask & 0x80000) != 0) listener = activity;
        // onMethodCall never sets 0x100000, so its showUserAgent flag is used as sent.
        if ((mask & 0x100000) != 0) showUserAgent = false;
        Log.d(activity.TAG, "openChannel: index=" + index + ", source=" + sourceIndex + ", channels=" + urls.size());
        // Both modes are removed first, so a running player or multi-screen view is gone before
        // the new fragment replaces the content.
        activity.refreshScreens(true);
        activity.refreshScreens(false);
        PlayerFragment fragment = new PlayerFragment();
        if (urls.isEmpty()) {
            urls = Collections.singletonList(url);
            names = Collections.singletonList(name != null ? name : url);
            index = 0;
        }
        fragment.channelUrls = urls;
        fragment.channelNames = names;
        fragment.channelGroups = groups;
        fragment.channelSources = sources;
        fragment.currentIndex = index;
        fragment.currentSourceIndex = sourceIndex;
        fragment.userAgent = userAgent;
        fragment.isDlnaMode = isDlnaMode;
        fragment.showFps = showFps;
        fragment.showClock = showClock;
        fragment.showNetworkSpeed = showNetworkSpeed;
        fragment.showResolution = showResolution;
        fragment.showUserAgent = showUserAgent;
        fragment.channelChangeListener = listener;
        fragment.seekStepSeconds = seekStepSeconds;
        // The fragment is stored before show, so switchSource and setVolume reach it at once.
        activity.playerFragment = fragment;
        activity.show(fragment);
    }

    /** Opens the 2x2 view (called by MultiScreenTask 0); the lists are in MultiScreenTask's order. */
    public void startPlayback(List<String> urls, List<List<String>> sources, List<String> names, List<String> groups,
            List logos, int channelIndex, int width, int height, boolean restore, int restoreActive,
            ScreenInfo[] restoreScreens, int sourceIndex, boolean keepScreenOn, String userAgent) {
        Log.d(TAG, "startPlayback: session " + sessionId + ", " + width + "x" + height + ", channel=" + channelIndex);
        refreshScreens(true);
        refreshScreens(false);
        // When keepScreenOn is false, the window flag stays as it already was.
        if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MultiScreenState state = new MultiScreenState();
        state.channelUrls = urls;
        state.channelNames = names;
        state.channelGroups = groups;
        state.channelLogos = (List<String>) logos;
        state.sourceLists = new ArrayList<>();
        // Each source list is copied, so later changes to the state's lists do not touch the
        // caller's lists.
        for (List<String> list : sources) state.sourceLists.add(new ArrayList<>(list));
        state.initialChannel = channelIndex;
        state.initialSourceIndex = sourceIndex;
        state.userAgent = userAgent;
        // An explicit set wins over the one saved when multi-screen mode was last left.
        ScreenInfo[] screens = restoreScreens != null ? restoreScreens : screenInfos;
        // A null first entry means nothing was saved, so the session starts fresh, as it always
        // does when restore is false.
        state.restoreScreens = restore && screens[0] != null ? screens : null;
        // Example: restoreActive -1 with activeScreen 2 restores screen 2 as active.
        state.restoreActive = restoreActive >= 0 ? restoreActive : activeScreen;
        state.restoreFocused = focusedScreen;
        multiScreenState = state;
        show(state);
    }

    /** Starts a multi-screen session: counts it and reads the screen size. */
    public void prepareSession() {
        sessionId++;
        // The size is read again on every call rather than cached once.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** Leaves multi-screen mode: MultiScreenTask 1 with the lists multi-screen was opened with. */
    public void closeMultiScreen() {
        MultiScreenState state = multiScreenState;
        if (state == null) return;
        // Only the active screen's channel index and source index are passed on with the lists.
        ScreenState screen = state.screens[state.activeIndex];
        new MultiScreenTask(this, screen.channelIndex, state.channelUrls, (List) state.sourceLists,
                screen.currentSourceIndex, state.channelNames, state.channelGroups, (List) state.channelLogos).run();
        // No channel to reopen: the Dart side's screen shows again.
        refreshScreens(false);
    }

    /** Removes the views of one mode: true the single-screen player, false the multi-screen view. */
    public void refreshScreens(boolean player) {
        if (player) {
            closePlayer();
        } else if (multiScreenState != null) {
            // commit only schedules the removal, but the field is cleared at once, so this mode
            // counts as closed immediately.
            getFragmentManager().beginTransaction().remove(multiScreenState).commit();
            multiScreenState = null;
        }
    }

    /** Removes the player fragment; the end of its view releases its player. */
    public void closePlayer() {
        if (playerFragment == null) return;
        getFragmentManager().beginTransaction().remove(playerFragment).commit();
        playerFragment = null;
    }

    private void show(Fragment fragment) {
        // replace removes any fragment already in the content container, so the new player or grid
        // is the only one there.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /** Asks the Dart side for a channel's EPG ("getEpgInfo"); the map, or null, goes to cb. */
    public void requestEpg(int channelIndex, Function1 cb) {
        // Kind 1 names this call in ToggleResultCallback's log lines; requestFavorite uses kind 2.
        playerMethodChannel.o("getEpgInfo", Collections.singletonMap("channelIndex", channelIndex), new ToggleResultCallback(this, 1, cb));
    }

    /** Asks the Dart side whether a channel is a favourite ("isFavorite"); the Boolean, or null, goes to cb. */
    public void requestFavorite(int channelIndex, Function1 cb) {
        playerMethodChannel.o("isFavorite", Collections.singletonMap("channelIndex", channelIndex), new ToggleResultCallback(this, 2, cb));
    }

    @Override
    public void onOkLongPress(int channelIndex, int sourceIndex) {
        Map<String, Integer> args = new HashMap<>();
        args.put("channelIndex", channelIndex);
        args.put("sourceIndex", sourceIndex);
        // No result callback is passed, so Dart's reply to the long press is not received.
        playerMethodChannel.o("onOkLongPress", args, null);
    }
}
