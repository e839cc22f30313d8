/*
 * Applies the outcome of a per-screen source search to that screen's ScreenState: a found index
 * switches the screen to that source and starts playing it, and no index marks the screen as
 * failed. Either way the screen's view is refreshed through the activity.
 */
package app.iptv.ui;

import kotlin.jvm.internal.Ref;

// 多屏源搜索的结果：切换到找到的源，或显示错误
public final class ScreenSourceSwitchTask implements java.lang.Runnable {
    /**
     * found is read only when the task runs, so the search must have stored its index, or a
     * negative value for none, before posting the task.
     */
    public ScreenSourceSwitchTask(final ScreenState state, final java.lang.String label, final Ref.IntRef found, final MultiScreenState activity, final int screenIndex, final java.util.ArrayList<java.lang.String> sources) {
        this.state = state;
        this.label = label;
        this.result = found;
        this.activity = activity;
        this.screenIndex = screenIndex;
        this.sources = sources;
    }

    @Override
    public final void run() {
        java.lang.String logTag = activity.tag;
        // The plain label is restored first, so both outcomes drop the progress suffix.
        state.setChannelName(label);
        if (result.element >= 0) {
            // The log is one-based: found index 1 among three sources prints 2/3.
            AppLog.logInfo(logTag, "屏幕 " + screenIndex + " 切换到源 " + (result.element + 1) + "/" + sources.size());
            state.currentSourceIndex = result.element;
            // The retry count starts again at 0 for the newly chosen source.
            state.retryCount = 0;
            // The found index must lie within sources, or get throws here.
            String url = sources.get(state.currentSourceIndex);
            // channelUrl is updated too, so a later RetryTask replays the new source.
            state.channelUrl = url;
            // isLoading is set before the refresh, so the loading view shows while playback
            // starts.
            state.isLoading = true;
            activity.refreshScreen(screenIndex);
            activity.playUrl(url, screenIndex);
        } else {
            AppLog.logError(logTag, "屏幕 " + screenIndex + " 所有源都不可用", null);
            // hasError takes priority over loading in StateViewUpdater, so the error layout
            // replaces the progress display.
            state.hasError = true;
            state.isLoading = false;
            activity.refreshScreen(screenIndex);
        }
    }

    public final ScreenState state;
    public final java.lang.String label;
    public final Ref.IntRef result;
    public final MultiScreenState activity;
    public final int screenIndex;
    public final java.util.ArrayList<java.lang.String> sources;
}
