/*
 * Runnable that either starts playback from a set of channel lists or leaves multi-screen mode and
 * reopens one channel on its own. Which path runs depends on the constructor that built it: the
 * one taking the activity first sets mode 1, and the one taking channelNames first sets mode 0.
 * Leaving multi-screen mode copies the four screen slots of the activity's multiScreenState into
 * screenInfos, along with its active and focused screens. It then sends onMultiScreenClosed
 * through playerMethodChannel, sets isClosing and opens the channel at index. All state it reads
 * or changes lives on the MainActivity passed in.
 */
package app.iptv.ui;

import android.util.Log;

import com.flutteriptv.flutter_iptv.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MultiScreenTask implements Runnable {
    /**
     * 0 runs the start path in run and any other value runs the leave path; only the constructors
     * set it.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * Position of the channel in channelNames, urls, titles and groupedUrls; a negative value
     * makes the leave path skip reopening.
     */
    public final int index;
    /**
     * Preferred source within the channel's group; it is capped to the group's last index when the
     * stream is picked.
     */
    public final int startIndex;
    public final List<String> titles;
    public final List<String> channelNames;
    public final List<List<String>> groupedUrls;
    public final List<String> urls;
    public final List<List<String>> sources;

    public MultiScreenTask(MainActivity mainActivity, int index, List<String> channelNames, List<List<String>> groupedUrls, int startIndex, List<String> urls, List<String> titles, List<List<String>> sources) {
        mode = 1;
        this.activity = mainActivity;
        this.index = index;
        this.channelNames = channelNames;
        this.groupedUrls = groupedUrls;
        this.startIndex = startIndex;
        this.urls = urls;
        this.titles = titles;
        this.sources = sources;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int sessionId = MainActivity.sessionId;
                List<String> channelNames = this.channelNames;
                // The start path needs channelNames, groupedUrls and urls all non-null, and does
                // nothing if any is null; titles and sources are passed on unchecked.
                if (channelNames != null) {
                    List<List<String>> groupedUrls = this.groupedUrls;
                    if (groupedUrls != null) {
                        List<String> urls = this.urls;
                        if (urls != null) {
                            MainActivity mainActivity = this.activity;
                            // prepareSession runs before startPlayback, which receives the
                            // activity's current screen size and keepScreenOn setting.
                            mainActivity.prepareSession();
                            int width = mainActivity.screenWidth;
                            int height = mainActivity.screenHeight;
                            boolean keepScreenOn = mainActivity.keepScreenOn;
                            mainActivity.startPlayback(channelNames, groupedUrls, urls, this.titles, this.sources, this.index, width, height, true, -1, null, this.startIndex, keepScreenOn, "Wget/1.21.3");
                            return;
                        }
                    }
                }
                return;
            default:
                // Save each screen's state before leaving multi-screen mode
                MainActivity activity2 = this.activity;
                MultiScreenState multiScreenState2 = activity2.multiScreenState;
                if (multiScreenState2 != null) {
                    // screenInfos must hold at least four entries, one per slot. An empty slot is
                    // stored as channel -1, source 0 and empty name and url, so every slot is
                    // overwritten each time.
                    for (int slot = 0; slot < 4; slot++) {
                        ScreenState state = (slot >= 0 && slot < 4) ? multiScreenState2.screens[slot] : null;
                        ScreenInfo[] screenInfos = activity2.screenInfos;
                        int channelIndex = state != null ? state.channelIndex : -1;
                        String channelName;
                        if (state == null || (channelName = state.channelName) == null) {
                            channelName = "";
                        }
                        String channelUrl = state != null ? state.channelUrl : "";
                        int sourceIndex = state != null ? state.currentSourceIndex : 0;
                        screenInfos[slot] = new ScreenInfo(channelIndex, sourceIndex, channelName, channelUrl);
                    }
                    // The active and focused screens are copied onto the activity alongside the
                    // slot data.
                    int savedActive = multiScreenState2.activeIndex;
                    activity2.activeScreen = savedActive;
                    int savedFocused = multiScreenState2.focusedScreen;
                    activity2.focusedScreen = savedFocused;
                    Log.d(activity2.TAG, "Saved multi-screen state: active=" + savedActive + ", focused=" + savedFocused);
                }

                // Channel index per screen, null for empty screens
                ArrayList arrayList = new ArrayList();
                // The event lists four entries, one per slot; a slot with no state or a negative
                // channel index gives null. With no multiScreenState the list is empty and
                // activeIndex is 0.
                MultiScreenState multiScreenState = activity2.multiScreenState;
                int activeIndex;
                if (multiScreenState != null) {
                    for (int slot = 0; slot < 4; slot++) {
                        ScreenState screenState = (slot < 0 || slot >= 4) ? null : multiScreenState.screens[slot];
                        Integer screenChannel;
                        if (screenState != null) {
                            int channelIndex = screenState.channelIndex;
                            screenChannel = channelIndex;
                            if (channelIndex < 0) {
                                screenChannel = null;
                            }
                        } else {
                            screenChannel = null;
                        }
                        arrayList.add(screenChannel);
                    }
                    activeIndex = multiScreenState.activeIndex;
                } else {
                    activeIndex = 0;
                }
                M.m_2 logger = activity2.playerMethodChannel;
                // Without playerMethodChannel the event is skipped, but the steps below still run.
                if (logger != null) {
                    logger.o("onMultiScreenClosed", MapsKt.mapOf(new Pair[]{new Pair("screenStates", arrayList), new Pair("activeIndex", Integer.valueOf(activeIndex))}), null);
                }

                // Resume single-screen playback of the chosen channel
                activity2.isClosing = true;
                String str = "";
                int position = this.index;
                // isClosing is already set and the event already sent, so a negative index or one
                // past the end of channelNames ends the task with neither undone.
                if (position >= 0) {
                    List<String> nameList = this.channelNames;
                    if (position >= nameList.size()) {
                        return;
                    }
                    List<List<String>> groupedList = this.groupedUrls;
                    int sourceIndex = this.startIndex;
                    String streamUrl;
                    // Example: a group of three urls with startIndex 5 gives min(5, 2) = 2, the
                    // third url; startIndex 1 gives the second.
                    if (groupedList != null && position < groupedList.size() && !((Collection) groupedList.get(position)).isEmpty()) {
                        // Picks from this channel's group using startIndex and the last valid
                        // index, size-1, whichever is smaller. A missing or empty group falls
                        // back to the channelNames entry.
                        streamUrl = (String) ((List) groupedList.get(position)).get(Math.min(sourceIndex, ((List) groupedList.get(position)).size() - 1));
                    } else {
                        streamUrl = (String) nameList.get(position);
                    }
                    // The url and the title for the same position fall back to empty strings when
                    // those lists are shorter than channelNames.
                    String s = (position >= 0 && position < this.urls.size()) ? this.urls.get(position) : "";
                    if (position >= 0 && position < this.titles.size()) {
                        str = this.titles.get(position);
                    }
                    // Screens are refreshed with false before openChannel is called with the
                    // chosen stream, the full channel lists and sourceIndex.
                    activity2.refreshScreens(false);
                    MainActivity.openChannel(activity2, streamUrl, s, position, nameList, this.urls, this.titles, groupedList, this.sources, null, null, false, "fast", true, true, true, true, null, 0, sourceIndex, null, false, 1769472);
                    return;
                }
                return;
        }
    }

    /**
     * Start-path constructor that sets mode 0; here the activity comes fourth in the argument
     * list, unlike in the other constructor.
     */
    public MultiScreenTask(List channelNames, List groupedUrls, List urls, MainActivity mainActivity, List titles, List sources, int index, int startIndex) {
        mode = 0;
        this.channelNames = channelNames;
        this.groupedUrls = groupedUrls;
        this.urls = urls;
        this.activity = mainActivity;
        this.titles = titles;
        this.sources = sources;
        this.index = index;
        this.startIndex = startIndex;
    }
}
