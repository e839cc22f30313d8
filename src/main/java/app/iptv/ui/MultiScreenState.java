/*
 * Runs up to four channels at once in a 2x2 grid. onCreateView builds per-channel source lists and
 * the category index, then restores saved screens or starts the initial channel; assignChannel
 * creates a screen's player on first use and either searches its sources or plays a given one
 * through playUrl, whose redirect resolution runs on a thread and posts PlayerSetupTask back to
 * handler. screens[i], players[i] and cells[i] describe the same screen, and every visible change
 * goes through refreshScreen. onDestroy clears pending posts, shuts the executor down and releases
 * the players.
 */
package app.iptv.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.flutteriptv.flutter_iptv.MainActivity;

import engine.VideoEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.iptv.R;

/**
 * The 2x2 multi-screen view: four screens, each with its own player, one of them with sound
 * (activeIndex), one with the D-pad focus (focusedScreen), and a channel selector for a screen.
 * Keys arrive at the root view through KeyDispatcher's multi-screen variant.
 */
public final class MultiScreenState extends V.q {
    /** Logos by URL, kept across sessions; a failed load is kept as null and not fetched again. */
    public static final HashMap<String, Bitmap> logoCache = new HashMap<>();
    /** Logo URLs being loaded; guarded by itself. */
    public static final HashSet<String> loadingLogos = new HashSet<>();
    /** Read by PlayerSetupTask mode 2; no entries are kept. */
    public static final HashMap<Integer, String> sessions = new HashMap<>();

    // Set by MainActivity.startPlayback before the fragment is shown.
    public List<String> channelUrls, channelNames, channelGroups, channelLogos;
    /**
     * After onCreateView this holds one non-empty list per channel, so it can be indexed by
     * channel without further checks.
     */
    public ArrayList<ArrayList<String>> sourceLists;
    /**
     * -1 leaves every screen empty; restoreScreens, when set, wins over initialChannel.
     */
    public int initialChannel = -1, initialSourceIndex;
    public String userAgent;
    public ScreenInfo[] restoreScreens;
    public int restoreActive, restoreFocused;

    public final String tag = "MultiScreen";
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final ScreenState[] screens = new ScreenState[4];
    public final ExoPlayer[] players = new ExoPlayer[4];
    /**
     * Screen indices 0 to 3 run row by row, 0 and 1 on top and 2 and 3 below, so the column is
     * index % 2 and the row index / 2.
     */
    public int focusedScreen, activeIndex;
    public int maxRetries = 2;
    public long retryDelayMs = 2000L, longPressThreshold = 500L, overlayTimeoutMs = 5000L;
    public long okKeyDownTime, leftKeyDownTime, rightKeyDownTime, shownTime;
    public boolean okLongPressHandled, longPressHandled, controlsVisible, channelSelectorVisible, ignoreInitialKeys;

    // Channel selector: categories (row 0 of the list is "all"), the grid of the selected one.
    public final ArrayList<String> categories = new ArrayList<>();
    public final HashMap<String, Integer> categoryCounts = new HashMap<>();
    public final ArrayList<Integer> allChannels = new ArrayList<>();
    /**
     * Group name to its channel indices in list order; the "all" row uses allChannels instead.
     */
    private final HashMap<String, ArrayList<Integer>> categoryChannels = new HashMap<>();
    /**
     * selectedCategory 0 is "all" and n means categories.get(n - 1).
     */
    public int selectorTargetScreen, selectedCategory, categoryFocus, channelFocus;
    public boolean categoryListFocused;
    public TextView selectorScreenTitle;
    public RecyclerView categoryList, channelGrid;
    public View channelSelectorPanel;

    private final View[] cells = new View[4];
    private View overlay;
    private final ScreenActionTask overlayTimer = new ScreenActionTask(this, 3);

    /**
     * channelIndex -1 is what assignChannel, activateScreen and onDestroy test to tell an empty
     * screen, one with no live player.
     */
    public MultiScreenState() {
        for (int i = 0; i < 4; i++) {
            ScreenState state = new ScreenState();
            state.channelIndex = -1;
            state.channelName = "";
            state.channelUrl = "";
            screens[i] = state;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_multi_screen, container, false);
        int[] cellIds = {R.id.screen_0, R.id.screen_1, R.id.screen_2, R.id.screen_3};
        // cells[i] shows screens[i], so the id order here fixes the grid order.
        for (int i = 0; i < 4; i++) cells[i] = root.findViewById(cellIds[i]);
        overlay = root.findViewById(R.id.controls_overlay);
        channelSelectorPanel = root.findViewById(R.id.channel_selector_panel);
        selectorScreenTitle = root.findViewById(R.id.selector_title);
        categoryList = root.findViewById(R.id.category_list);
        channelGrid = root.findViewById(R.id.channel_grid);
        // Channels without their own source list play their URL as the one source.
        ArrayList<ArrayList<String>> lists = new ArrayList<>();
        // channelUrls must be set before the view is built; a null list throws here.
        for (int i = 0; i < channelUrls.size(); i++) {
            // A source list shorter than channelUrls leaves the remaining channels to fall back to
            // their URL.
            ArrayList<String> sources = sourceLists != null && i < sourceLists.size() ? sourceLists.get(i) : null;
            if (sources == null || sources.isEmpty()) {
                sources = new ArrayList<>();
                sources.add(channelUrls.get(i));
            }
            lists.add(sources);
            String group = channelGroups != null && i < channelGroups.size() ? channelGroups.get(i) : null;
            if (group == null || group.isEmpty()) group = getString(R.string.group_ungrouped);
            // A group is appended on its first channel, so categories keep the order in which
            // channels first name them.
            if (!categoryChannels.containsKey(group)) {
                categories.add(group);
                categoryChannels.put(group, new ArrayList<>());
            }
            categoryChannels.get(group).add(i);
            // The count is rewritten on every add, so a group holding channels 0 and 3 is counted
            // 1 and then 2.
            categoryCounts.put(group, categoryChannels.get(group).size());
            allChannels.add(i);
        }
        sourceLists = lists;
        // Kind 0 draws the category list and kind 1 the channel grid.
        categoryList.setAdapter(new MenuAdapter(0, this));
        channelGrid.setAdapter(new MenuAdapter(1, this));
        root.setOnKeyListener(new KeyDispatcher(5, this));
        // The key that opened this view may still be arriving; KeyDispatcher drops keys for 500 ms.
        ignoreInitialKeys = true;
        shownTime = System.currentTimeMillis();
        if (restoreScreens != null) {
            // Focus is set before the screens are filled, so their refreshes already frame the
            // right cell.
            focusedScreen = restoreFocused;
            for (int i = 0; i < 4; i++) {
                ScreenInfo info = restoreScreens[i];
                // A saved channel beyond the current list leaves its screen empty.
                if (info != null && info.channelIndex >= 0 && info.channelIndex < channelUrls.size()) {
                    assignChannel(i, info.channelIndex, info.sourceIndex);
                }
            }
            // Run after all assignments, since each assignChannel may move the sound to the first
            // filled screen.
            activateScreen(restoreActive);
        } else if (initialChannel >= 0 && initialChannel < channelUrls.size()) {
            assignChannel(0, initialChannel, initialSourceIndex);
        }
        // Empty screens are drawn too, since assignChannel refreshes only the screens it fills.
        for (int i = 0; i < 4; i++) refreshScreen(i);
        root.requestFocus();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued StateViewUpdater, PlayerSetupTask and overlay-timer posts that are waiting
        // at this point.
        handler.removeCallbacksAndMessages(null);
        // Queued logo loads still finish, so their URLs leave loadingLogos.
        executor.shutdown();
        for (int i = 0; i < 4; i++) {
            // A cleared screen's player was released by ScreenActionTask already.
            if (players[i] != null && screens[i].channelIndex >= 0) ((M0.e_2) players[i]).a();
            players[i] = null;
        }
    }

    /** Channels of the selected category; category 0 is all channels. */
    public final List<Integer> getCategoryChannels() {
        // An index outside 1..categories.size(), 0 included, gives the whole list.
        return selectedCategory <= 0 || selectedCategory > categories.size() ? allChannels
                : categoryChannels.get(categories.get(selectedCategory - 1));
    }

    /**
     * Puts a channel on a screen. Source 0 plays the first available source (SourceSearchTask 0);
     * a restored later source plays directly.
     */
    public final void assignChannel(int index, int channelIndex, int sourceIndex) {
        ScreenState state = screens[index];
        // channelIndex must be within sourceLists, and each list there has at least one URL.
        ArrayList<String> sources = sourceLists.get(channelIndex);
        // An empty screen has no player, or the one released when it was cleared.
        if (state.channelIndex < 0) {
            VideoEngine player = new VideoEngine(L());
            player.setUserAgent(userAgent);
            player.addListener(new PlayerStateListener(this, index));
            // play() before any media is given makes the player start as soon as it has a source
            // ready.
            player.play();
            players[index] = player;
        }
        state.channelIndex = channelIndex;
        state.channelName = channelIndex < channelNames.size() ? channelNames.get(channelIndex) : "";
        // The saved index is clamped to the list: with three sources, 5 becomes 2 and -1 becomes
        // 0.
        state.currentSourceIndex = Math.min(Math.max(sourceIndex, 0), sources.size() - 1);
        state.channelUrl = sources.get(state.currentSourceIndex);
        // Retry, error, loading and size state are reset so nothing of the previous channel shows
        // on the cell.
        state.retryCount = 0;
        state.hasError = false;
        state.isLoading = true;
        state.videoWidth = 0;
        state.videoHeight = 0;
        AppLog.logInfo(tag, "屏幕 " + index + " 分配频道 " + channelIndex + ": " + state.channelName);
        // The screen with sound stays the same unless it has no channel.
        activateScreen(screens[activeIndex].channelIndex < 0 ? index : activeIndex);
        refreshScreen(index);
        if (state.currentSourceIndex > 0) {
            playUrl(state.channelUrl, index);
        } else {
            // The search gets a new thread of its own rather than a slot in executor, so it never
            // waits behind logo loads.
            new Thread(new SourceSearchTask(sources, this, index, state.channelName)).start();
        }
    }

    /** Resolves redirects off the UI thread, then sets up the screen's player (PlayerSetupTask 2). */
    public final void playUrl(final String url, final int index) {
        // Taken before redirect resolution starts, so PlayerSetupTask gets the time the request
        // was made.
        final long startTime = System.currentTimeMillis();
        new Thread(() -> {
            String resolved = RedirectResolver.resolve(url, userAgent);
            // The result comes back through handler, so setup runs on the main thread; a post
            // still queued when onDestroy runs is removed there.
            handler.post(new PlayerSetupTask(this, index, resolved, startTime));
        }).start();
    }

    public final boolean isSourceAvailable(String url) {
        // A blocking network check; call it off the main thread.
        return RedirectResolver.isAvailable(url, userAgent);
    }

    /** Gives the screen the sound: volume 1 there, 0 on the others. */
    public final void activateScreen(int index) {
        activeIndex = index;
        for (int i = 0; i < 4; i++) {
            // Empty screens are skipped; when index itself is empty, every filled screen is muted.
            if (players[i] != null && screens[i].channelIndex >= 0) {
                ((VideoEngine) players[i]).setVolume(i == index ? 1f : 0f);
            }
        }
    }

    /** Plays the previous (-1) or next (1) channel on the focused screen, wrapping around. */
    public final void switchChannel(int delta) {
        int current = screens[focusedScreen].channelIndex;
        int count = channelUrls.size();
        // With 10 channels, channel 0 and delta -1 give ((-1 % 10) + 10) % 10 = 9; an empty
        // focused screen ignores the key.
        if (current >= 0) assignChannel(focusedScreen, ((current + delta) % count + count) % count, 0);
    }

    /** Moves the focus in the 2x2 grid; it stops at the edges. */
    public final void moveFocus(int dx, int dy) {
        int previous = focusedScreen;
        // From screen 1 (top right), dx 1 keeps column 1 and dy 1 gives row 1, so focus moves to
        // screen 3.
        int column = Math.max(0, Math.min(1, previous % 2 + dx));
        int row = Math.max(0, Math.min(1, previous / 2 + dy));
        focusedScreen = row * 2 + column;
        // Both cells are refreshed so the frame leaves the old one and appears on the new one.
        refreshScreen(previous);
        refreshScreen(focusedScreen);
    }

    /** Shows a screen's state in its cell; the focused cell is framed (StateViewUpdater's first flag). */
    public final void refreshScreen(int index) {
        View cell = cells[index];
        // Before onCreateView the cells are not found yet, so nothing is drawn.
        if (cell == null) return;
        ExoPlayer player = players[index];
        boolean playing = player != null && screens[index].channelIndex >= 0 && ((M0.e_2) player).j();
        // The state is read now and drawn later on the main thread through handler.
        handler.post(new StateViewUpdater(cell, index == focusedScreen, screens[index], this, playing));
    }

    public final void showOverlay() {
        // The selector covers the screens, so the overlay waits until it closes.
        if (channelSelectorVisible) return;
        controlsVisible = true;
        overlay.setVisibility(View.VISIBLE);
        for (int i = 0; i < 4; i++) refreshScreen(i);
        // Every call restarts the timer, so the overlay hides overlayTimeoutMs after the last
        // show.
        handler.removeCallbacks(overlayTimer);
        handler.postDelayed(overlayTimer, overlayTimeoutMs);
    }

    public final void hideOverlay() {
        controlsVisible = false;
        overlay.setVisibility(View.GONE);
        handler.removeCallbacks(overlayTimer);
        for (int i = 0; i < 4; i++) refreshScreen(i);
    }

    /** The overlay's auto-hide (ScreenActionTask 3). */
    public final void onTimerElapsed() {
        hideOverlay();
    }

    public final void refreshCategoryList() {
        categoryList.getAdapter().b();
        categoryList.Z(categoryFocus);
    }

    public final void refreshChannelGrid() {
        channelGrid.getAdapter().b();
        channelGrid.Z(channelFocus);
    }

    public final void hideChannelSelector() {
        channelSelectorVisible = false;
        channelSelectorPanel.setVisibility(View.GONE);
    }

    /** Back outside the selector leaves multi-screen mode. */
    public final void handleBack() {
        if (channelSelectorVisible) {
            hideChannelSelector();
            return;
        }
        Activity host = e();
        // A MainActivity host leaves multi-screen mode itself; any other host is finished, and no
        // host means nothing happens.
        if (host instanceof MainActivity) {
            ((MainActivity) host).closeMultiScreen();
        } else if (host != null) {
            host.finish();
        }
    }
}
