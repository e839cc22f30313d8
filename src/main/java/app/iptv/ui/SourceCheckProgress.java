/*
 * Shows source-search progress on one screen: it sets the state's name to the label plus a 1-based
 * "i/n" suffix, refreshes that screen and logs. SourceSearchTask posts one of these before each
 * source check.
 */
package app.iptv.ui;

import android.util.Log;

// 多屏源搜索的进度：在频道名后显示正在检测的源
public final class SourceCheckProgress implements java.lang.Runnable {
    public SourceCheckProgress(final ScreenState state, final java.lang.String label, final int index, final java.util.ArrayList<java.lang.String> sources, final MultiScreenState activity, final int screenIndex) {
        this.state = state;
        this.label = label;
        this.index = index;
        this.sources = sources;
        this.activity = activity;
        this.screenIndex = screenIndex;
    }

    @Override
    public final void run() {
        // index is 0-based, so the third of five sources shows 3/5; the name is rebuilt from the
        // fixed label each time, so the suffix is replaced rather than added to.
        state.setChannelName(label + " (检测 " + (index + 1) + "/" + sources.size() + ")");
        activity.refreshScreen(screenIndex);
        Log.d(activity.tag, "Checking source " + (index + 1) + "/" + sources.size() + " for screen " + screenIndex);
    }

    public final ScreenState state;
    public final java.lang.String label;
    public final int index;
    public final java.util.ArrayList<java.lang.String> sources;
    public final MultiScreenState activity;
    public final int screenIndex;
}
