/*
 * Holds every piece of single-screen playback state and is the hub the package's numbered tasks
 * call back into. playChannel stamps a fresh playToken and hands the channel's sources to
 * SourceCheckTask on a thread, playUrl resolves a URL through PlaybackTask, and source probes and
 * switches carry the token they began with, so a result for an older channel is dropped. View
 * changes are made on the main thread, directly or through handler and runOnUiThread.
 * onDestroyView bumps the token, empties handler and releases the player, so nothing queued
 * outlives the view.
 */
package app.iptv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flutteriptv.flutter_iptv.MainActivity;
import engine.VideoEngine;
import video.playback.SourceCheckTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The single-screen player. MainActivity sets the channel lists and options, then shows it; it
 * plays currentIndex from its first available source and is driven by the remote's keys
 * (KeyDispatcher 1 on the root view), with an overlay of status and info and a category panel.
 * The tasks of this package do most of the work; this class holds their state and starts them.
 */
public class PlayerFragment extends V.q {
    /** How long the bars stay after the last key, and the EPG block after it was asked for. */
    private static final long OVERLAY_TIMEOUT_MS = 5000L;
    private static final long EPG_TIMEOUT_MS = 8000L;
    /** How long the seek bar must rest under the keys before the player seeks there. */
    private static final long SEEK_DELAY_MS = 500L;

    public final String tag = "PlayerFragment";

    // Set by MainActivity before the fragment is shown.
    public List<String> channelUrls = new ArrayList<>();
    public List<String> channelNames = new ArrayList<>();
    public List<String> channelGroups = new ArrayList<>();
    /** Per channel; null or empty means the channel's URL alone. */
    public List<List<String>> channelSources = new ArrayList<>();
    /**
     * currentIndex can lie outside the lists; the lookups that read it check the range first.
     */
    public int currentIndex;
    public int currentSourceIndex;
    public String userAgent = "";
    /**
     * isDlnaMode stops all EPG and favourite queries to the Dart side (see dartSide).
     */
    public boolean isDlnaMode, showFps, showClock, showNetworkSpeed, showResolution, showUserAgent;
    public ChannelChangeListener channelChangeListener;
    public int seekStepSeconds = 10;

    /**
     * Null before onViewCreated and after onDestroyView, so every use checks it first.
     */
    public VideoEngine player;
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Views (fragment_player).
    public View rootView;
    public TextView statusText, channelNameText, sourceText, epgCurrentTitle, epgCurrentTime, epgNextTitle;
    public TextView videoInfoText, fpsText, resolutionText, userAgentText, speedText, clockText;
    public TextView progressCurrent, progressDuration, errorText, channelListTitle;
    public View statusIndicator, sourceIndicator, favoriteMark, epgContainer, epgCurrentContainer, epgNextContainer;
    public View topBar, bottomBar, progressContainer, loadingIndicator, categoryPanel, channelListContainer;
    public SeekBar progressBar;
    public RecyclerView categoryList, channelList;

    // Playing: the channel, the URL given to the player, the source a switch chose.
    public String channelName = "";
    public String currentUrl = "";
    public String currentSourceUrl = "";
    /** Changes with every channel change; source probes and switches of an older one are dropped. */
    public volatile long playToken;
    /**
     * volatile so a flag set on one thread is seen on the others; isSwitching lets only one source
     * switch run at a time.
     */
    public volatile boolean isSwitching, autoSwitching;
    public boolean autoSwitch = true;
    public int retryCount;
    public final int maxRetries = 3;
    public final long retryDelayMs = 2000L;
    public DeferredTask retryTask;
    public long bufferStartTime, lastReadyTime;

    // Overlay and info.
    public boolean controlsVisible, controlsPinned;
    /**
     * DeferredTask's int picks its job: 1 hides the bars, 2 the EPG block, and 12 brings the
     * progress row up to date, as used below.
     */
    public final DeferredTask autoHideTask = new DeferredTask(this, 1);
    private final DeferredTask epgHideTask = new DeferredTask(this, 2);
    public int videoWidth, videoHeight;
    public float currentFps;
    public boolean hardwareDecoder;
    public long lastFrameCount, lastFpsSampleTime, lastRxBytes, lastSpeedSampleTime;
    public final DeferredTask speedUpdateTask = new DeferredTask(this, 3);
    public final DeferredTask progressUpdateTask = new DeferredTask(this, 12);
    public final DeferredTask clockUpdateTask = new DeferredTask(this, 20);
    public DeferredTask fpsUpdateTask;
    public final long speedUpdateInterval = 1000L, progressUpdateInterval = 1000L, clockUpdateInterval = 1000L, fpsUpdateInterval = 1000L;

    // Keys (KeyDispatcher 1): press times, long-press and double-press state, hold-seeking.
    public final long longPressThreshold = 500L, doubleClickInterval = 400L, okDoubleClickInterval = 500L;
    public long okKeyDownTime, lastOkPressTime, leftKeyDownTime, lastLeftPressTime, rightKeyDownTime;
    public long channelUpKeyDownTime, channelDownKeyDownTime;
    public boolean okLongPressed, channelUpLongPressed, channelDownLongPressed;
    public boolean leftSeeking, rightSeeking, seekMode;
    public float seekSpeed = 1.0f;
    public DeferredTask pendingLeftClick, pendingSeekTask;
    /**
     * At most one seek waits at a time; a new key release replaces it.
     */
    private SeekTask queuedSeek;

    // Category panel.
    public final ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * listFocused is written by CategoryFocusListener as rows gain and lose focus.
     */
    public boolean categoryPanelVisible, channelListVisible, listFocused;
    /**
     * -1 means no category row has been chosen, so Back from the channel list returns focus to the
     * panel itself.
     */
    public int selectedCategoryIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_player, container, false);
        rootView = root;
        statusText = root.findViewById(R.id.status_text);
        statusIndicator = root.findViewById(R.id.status_indicator);
        channelNameText = root.findViewById(R.id.channel_name);
        favoriteMark = root.findViewById(R.id.favorite_mark);
        sourceIndicator = root.findViewById(R.id.source_indicator);
        sourceText = root.findViewById(R.id.source_text);
        epgContainer = root.findViewById(R.id.epg_container);
        epgCurrentContainer = root.findViewById(R.id.epg_current_container);
        epgCurrentTitle = root.findViewById(R.id.epg_current_title);
        epgCurrentTime = root.findViewById(R.id.epg_current_time);
        epgNextContainer = root.findViewById(R.id.epg_next_container);
        epgNextTitle = root.findViewById(R.id.epg_next_title);
        videoInfoText = root.findViewById(R.id.video_info);
        fpsText = root.findViewById(R.id.fps_text);
        resolutionText = root.findViewById(R.id.resolution_text);
        userAgentText = root.findViewById(R.id.user_agent_text);
        speedText = root.findViewById(R.id.speed_text);
        clockText = root.findViewById(R.id.clock_text);
        topBar = root.findViewById(R.id.top_bar);
        bottomBar = root.findViewById(R.id.bottom_bar);
        progressContainer = root.findViewById(R.id.progress_container);
        progressBar = root.findViewById(R.id.progress_bar);
        progressCurrent = root.findViewById(R.id.progress_current);
        progressDuration = root.findViewById(R.id.progress_duration);
        loadingIndicator = root.findViewById(R.id.loading_indicator);
        errorText = root.findViewById(R.id.error_text);
        categoryPanel = root.findViewById(R.id.category_panel);
        categoryList = root.findViewById(R.id.category_list);
        channelListContainer = root.findViewById(R.id.channel_list_container);
        channelListTitle = root.findViewById(R.id.channel_list_title);
        channelList = root.findViewById(R.id.channel_list);

        // The root's keys go to KeyDispatcher mode 1, the category panel's to mode 0.
        root.setOnKeyListener(new KeyDispatcher(1, this));
        root.findViewById(R.id.back_button).setOnClickListener(new ClickHandler(1, this));
        progressBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
        progressBar.setOnFocusChangeListener(new SeekBarFocusListener(this));
        progressBar.setOnKeyListener(this::onSeekBarKey);
        categoryPanel.setOnKeyListener(new KeyDispatcher(0, this));
        // Categories in the order they first appear, with their channel counts.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < channelGroups.size(); i++) {
            // With groups "News", "" and "News" the map ends as News=2 and the ungrouped label=1,
            // in that order.
            counts.merge(groupOf(i), 1, Integer::sum);
        }
        categories.clear();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            categories.add(new CategoryItem(entry.getKey(), entry.getValue()));
        }
        // MenuAdapter kind 2 draws these categories, so they are filled before it is set.
        categoryList.setAdapter(new MenuAdapter(2, this));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new player for each view; onDestroyView releases it.
        VideoEngine engine = new VideoEngine(requireContext());
        engine.setUserAgent(userAgent);
        engine.addListener(new PlayerEventListener(1, this));
        engine.addAnalyticsListener(new DecoderFormatListener(1, this));
        player = engine;
        view.requestFocus();
        // The three periodic tasks start at once, before the first channel plays.
        handler.post(speedUpdateTask);
        handler.post(progressUpdateTask);
        handler.post(clockUpdateTask);
        channelName = nameOf(currentIndex);
        setStatus("Loading");
        refreshSourceUi();
        refreshInfo();
        List<String> sources = getAvailableSources();
        if (!sources.isEmpty()) {
            // SourceProbeTask mode 1 runs on its own thread, unlike mode 0, which refreshSourceUi
            // runs inline.
            new Thread(new SourceProbeTask(sources, this, 1)).start();
        }
        startPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // DeferredTask 4 and 5 are posted rather than run, so they run after the lifecycle call
        // has returned.
        handler.post(new DeferredTask(this, 4));
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.post(new DeferredTask(this, 5));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Probes and switches still running see a new token and stop.
        playToken++;
        // This also ends the periodic update tasks and any pending retry, seek or overlay hide.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            // Cleared so later callbacks that check for a player skip it.
            player = null;
        }
    }

    /** The sources of the current channel: its list, or its URL alone; none for an index outside the lists. */
    public List<String> getAvailableSources() {
        if (currentIndex < 0 || currentIndex >= channelUrls.size()) {
            return new ArrayList<>();
        }
        List<String> sources = currentIndex < channelSources.size() ? channelSources.get(currentIndex) : null;
        // A singleton list cannot be changed, so callers must not modify what this returns.
        return sources == null || sources.isEmpty() ? Collections.singletonList(channelUrls.get(currentIndex)) : sources;
    }

    /** An HTTP check of the source with the user agent; called on the probe threads. */
    public boolean isSourceAvailable(String url) {
        return RedirectResolver.isAvailable(url, userAgent);
    }

    /** Plays a channel: its sources are probed with a new token (SourceCheckTask 1 -> PlayerSetupTask). */
    public void playChannel(int index) {
        if (index < 0 || index >= channelUrls.size()) {
            // An index outside the list is ignored and leaves the current channel playing.
            return;
        }
        currentIndex = index;
        currentSourceIndex = 0;
        retryCount = 0;
        channelName = nameOf(index);
        if (retryTask != null) {
            // A retry queued for the old channel must not replay it after the switch.
            handler.removeCallbacks(retryTask);
        }
        // Pre-incremented, so the new task holds the newest value and any older probe or switch
        // now holds a stale one.
        long token = ++playToken;
        refreshSourceUi();
        showOverlay();
        new Thread(new SourceCheckTask(token, this, getAvailableSources())).start();
    }

    /** Plays the first channel of the previous (-1) or next (1) category, wrapping around. */
    public void switchCategory(int direction) {
        String current = groupOf(currentIndex);
        int at = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).name.equals(current)) {
                // Names are unique in categories; when the current group is not found, at stays 0
                // and the move starts from the first category.
                at = i;
            }
        }
        // With three categories, at 0 and direction -1 give (0 - 1 + 3) % 3 = 2, the last one.
        String target = categories.get((at + direction + categories.size()) % categories.size()).name;
        for (int i = 0; i < channelGroups.size(); i++) {
            if (groupOf(i).equals(target)) {
                playChannel(i);
                return;
            }
        }
    }

    /** A channel row was chosen: the panel closes and the channel becomes current (refreshPlayback plays it). */
    public void selectChannel(int index) {
        closeCategoryPanel();
        currentIndex = index;
    }

    public void refreshPlayback() {
        playChannel(currentIndex);
    }

    /** Manual source switch (the Dart side's "switchSource"): the next available source that way. */
    public void switchSource(int direction) {
        List<String> sources = getAvailableSources();
        if (sources.size() <= 1) {
            // A channel with one source gets DeferredTask 19 instead of a switch.
            handler.post(new DeferredTask(this, 19));
            return;
        }
        if (isSwitching) {
            // A second request while a switch runs is ignored, not queued.
            return;
        }
        isSwitching = true;
        loadingIndicator.setVisibility(View.VISIBLE);
        // The current playToken goes along, so a channel change during the switch makes its result
        // stale.
        new Thread(new SourceSwitchTask(direction, currentSourceIndex, playToken, this, sources)).start();
    }

    /** The Dart side's "setVolume", in percent. */
    public void setVolume(int percent) {
        // Posted as ChannelScrollTask mode 0, so the change happens on the main thread.
        handler.post(new ChannelScrollTask(this, percent, 0));
    }

    /** Stops the player before another URL is given to it; the measured video info is cleared. */
    public void resetPlayer() {
        if (player != null) {
            player.stop();
        }
        // resetState also stops the FPS sampling loop and restarts its baseline.
        resetState();
        videoWidth = 0;
        videoHeight = 0;
        currentFps = 0f;
        refreshInfo();
    }

    /** Plays a URL: redirects are resolved on a thread (PlaybackTask 1), then the player is prepared (0). */
    public void playUrl(String url) {
        // currentUrl is the URL as asked for; resolution happens afterwards on the thread.
        currentUrl = url;
        loadingIndicator.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        setStatus("Loading");
        refreshSourceUi();
        // The start time is taken here, before redirect resolution.
        new Thread(new PlaybackTask(this, url, System.currentTimeMillis(), 1)).start();
    }

    /** A channel's playback starts: play, show the overlay, ask the Dart side for its EPG and favourite state. */
    public void startPlayback() {
        if (player != null) {
            player.play();
        }
        showOverlay();
        MainActivity main = dartSide();
        if (main != null) {
            askEpg(main, new MapCallback(this));
            ChannelCallback favorite = new ChannelCallback(main, this, 0);
            // Mode 0 takes only a Boolean; no answer leaves the mark as it is.
            main.requestFavorite(currentIndex, value -> value instanceof Boolean ? favorite.invoke(value) : Unit.INSTANCE);
        }
    }

    /** Channel name and "source n/m" (SourceProbeTask 0). */
    public void refreshSourceUi() {
        // Runs inline, so it must be called on the main thread.
        new SourceProbeTask(getAvailableSources(), this, 0).run();
    }

    public void setStatus(String status) {
        Activity activity = getActivity();
        if (activity != null) {
            // runOnUiThread runs at once when already on the main thread, and posts otherwise.
            activity.runOnUiThread(new StatusUpdateTask(this, status, 0));
        }
    }

    /** The stream's info: the progress row (for a known length), and the video info line, FPS, resolution and user agent labels (DeferredTask 21). */
    public void refreshInfo() {
        // This line touches a view directly, so refreshInfo itself must be called on the main
        // thread; a duration not above 0, as for a stream of unknown length, hides the row.
        progressContainer.setVisibility(player != null && player.getDuration() > 0 ? View.VISIBLE : View.GONE);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DeferredTask(this, 21));
        }
    }

    public void showError(String message) {
        // Views are changed directly, so call it on the main thread.
        loadingIndicator.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /** Stops the FPS sampling loop (DeferredTask 18); READY starts a new one. */
    public void stopProgressUpdates() {
        if (fpsUpdateTask != null) {
            handler.removeCallbacks(fpsUpdateTask);
        }
    }

    /** Stops FPS sampling and clears its baseline, so the next stream is measured afresh. */
    public void resetState() {
        stopProgressUpdates();
        lastFrameCount = 0L;
        // The baseline restarts now, so the first FPS sample after a reset covers only the new
        // stream.
        lastFpsSampleTime = System.currentTimeMillis();
    }

    /** Shows the bars, to hide again after a while; the first show asks the Dart side for the EPG. */
    public void showOverlay() {
        MainActivity main = dartSide();
        // The EPG is asked for only when the bars go from hidden to shown; further calls just
        // extend the timer.
        if (!controlsVisible && main != null) {
            askEpg(main, new ChannelCallback(main, this, 1));
        }
        controlsVisible = true;
        for (View bar : new View[] {topBar, bottomBar}) {
            // A fade still running is cancelled and alpha restored, so a bar caught mid-hide comes
            // back fully.
            bar.animate().cancel();
            bar.setAlpha(1f);
            bar.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(autoHideTask);
        // Restarting the timer makes the bars hide 5 s after the latest call.
        handler.postDelayed(autoHideTask, OVERLAY_TIMEOUT_MS);
    }

    /** Shows the overlay with the progress row brought up to date now (DeferredTask 12 run at once). */
    public void refreshProgressOverlay() {
        showOverlay();
        // The queued run is removed before running it now, so it does not also wait in the queue.
        handler.removeCallbacks(progressUpdateTask);
        progressUpdateTask.run();
    }

    /** The seek bar got focus: the bars stay up while it is used. */
    public void refreshSeekBar() {
        controlsPinned = true;
        refreshProgressOverlay();
    }

    /** A seek-bar drag ended: the bars may hide again. */
    public void onSeekFinished() {
        controlsPinned = false;
        refreshProgressOverlay();
    }

    /**
     * Keys on the focused seek bar: left/right move it (the seek bar's own handling) and the player
     * seeks there once they rest (SeekTask); Back returns to the player's keys.
     */
    private boolean onSeekBarKey(View bar, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // Both Back events are consumed and only the release acts, so one press leaves the
            // seek bar once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                controlsPinned = false;
                rootView.requestFocus();
                showOverlay();
            }
            return true;
        }
        boolean moved = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        if (moved && event.getAction() == KeyEvent.ACTION_UP && player != null && player.getDuration() > 0) {
            // Each further release discards the queued seek, so only the position where the keys
            // rest is sought.
            handler.removeCallbacks(queuedSeek);
            // Progress is read as a percentage of the duration: 25 on a 3 600 000 ms stream seeks
            // to 900 000 ms.
            queuedSeek = new SeekTask(this, progressBar.getProgress() * player.getDuration() / 100);
            handler.postDelayed(queuedSeek, SEEK_DELAY_MS);
        }
        // Returning false lets the seek bar move itself on the same key.
        return false;
    }

    /** Back, in order: the channel list, then the category panel, then the player itself. */
    public void handleBack() {
        if (channelListVisible) {
            channelListVisible = false;
            channelListContainer.setVisibility(View.GONE);
            // Focus goes back to the category row chosen before when it can be found, else to the
            // panel.
            View row = selectedCategoryIndex >= 0 && categoryList.C(selectedCategoryIndex) != null
                    ? categoryList.C(selectedCategoryIndex).itemView : categoryPanel;
            row.requestFocus();
            return;
        }
        if (categoryPanelVisible) {
            closeCategoryPanel();
            return;
        }
        V.v_2 host = e();
        // A MainActivity host closes the player itself; any other host is finished, and without
        // one nothing happens.
        if (host instanceof MainActivity) {
            ((MainActivity) host).closePlayer();
        } else if (host != null) {
            host.finish();
        }
    }

    /** "1:02:03" with hours, else "02:03". */
    public static String formatTime(long ms) {
        // 3723000 ms gives "1:02:03", 123000 ms gives "02:03", and a negative value "00:00".
        long seconds = Math.max(0L, ms) / 1000;
        long hours = seconds / 3600;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void closeCategoryPanel() {
        categoryPanelVisible = false;
        channelListVisible = false;
        categoryPanel.setVisibility(View.GONE);
        channelListContainer.setVisibility(View.GONE);
        // Focus returns to the root so its KeyDispatcher gets the keys again.
        rootView.requestFocus();
        showOverlay();
    }

    /** Asks for the current channel's EPG; the block hides again later (DeferredTask 2). */
    private void askEpg(MainActivity main, Function1 callback) {
        main.requestEpg(currentIndex, callback);
        // Each ask restarts the timer, so the EPG block hides 8 s after the latest one.
        handler.removeCallbacks(epgHideTask);
        handler.postDelayed(epgHideTask, EPG_TIMEOUT_MS);
    }

    /** The host that asks the Dart side about the current channel; none in DLNA mode or without a channel. */
    private MainActivity dartSide() {
        V.v_2 host = e();
        // Out-of-range indices and DLNA mode both give null, so callers skip the Dart side.
        boolean channel = !isDlnaMode && currentIndex >= 0 && currentIndex < channelUrls.size();
        return channel && host instanceof MainActivity ? (MainActivity) host : null;
    }

    private String nameOf(int index) {
        // An index without a name gets a 1-based label, so index 2 gives "Channel 3".
        return index >= 0 && index < channelNames.size() ? channelNames.get(index) : "Channel " + (index + 1);
    }

    /** A channel's category; an empty group is listed under the "ungrouped" label. */
    private String groupOf(int index) {
        // An index outside channelGroups is treated as empty and so also lands under the ungrouped
        // label.
        String group = index >= 0 && index < channelGroups.size() ? channelGroups.get(index) : "";
        return group.isEmpty() ? getString(R.string.group_ungrouped) : group;
    }
}
