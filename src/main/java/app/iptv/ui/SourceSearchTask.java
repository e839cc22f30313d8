/*
 * Checks a screen's source URLs one by one and posts the result to ScreenSourceSwitchTask through
 * runOnUiThread. Mode 0 scans from the first source and falls back to source 0 if none is
 * available. Mode 1 scans only the sources after state.currentSourceIndex and reports -1 if none
 * is found. A SourceCheckProgress is posted before each check, so the screen shows which source is
 * being tested.
 */
package app.iptv.ui;

import android.app.Activity;
import android.util.Log;

import kotlin.jvm.internal.Ref;

// 多屏的源搜索：依次检测屏幕的源，找到可用的就切换
public final class SourceSearchTask implements Runnable {
    /**
     * Mode 0: payload is the display label.
     */
    public SourceSearchTask(final java.util.ArrayList<java.lang.String> sources, final MultiScreenState activity, final int screenIndex, final java.lang.String label) {
        mode = 0;
        this.sources = sources;
        this.activity = activity;
        this.screenIndex = screenIndex;
        this.payload = label;
    }

    /**
     * Mode 1: payload is the ScreenState, whose name and currentSourceIndex are read when the task
     * runs.
     */
    public SourceSearchTask(final ScreenState state, final java.util.ArrayList<java.lang.String> sources, final MultiScreenState activity, final int screenIndex) {
        mode = 1;
        this.payload = state;
        this.sources = sources;
        this.activity = activity;
        this.screenIndex = screenIndex;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String label = (String) payload;
                int bestSource = 0;  // 默认使用第一个源
                for (int i = 0; i < sources.size(); i++) {
                    Activity host = activity.e();
                    // If there is no host, the progress update is skipped but checking goes on.
                    if (host != null) {
                        host.runOnUiThread(new SourceCheckProgress(activity.screens[screenIndex], label, i, sources, activity, screenIndex));
                    }
                    String url = sources.get(i);
                    if (activity.isSourceAvailable(url)) {
                        bestSource = i;
                        Log.d(activity.tag, "Screen " + screenIndex + ": Source " + (i + 1) + " available");
                        break;
                    }
                }
                final int finalBestSource = bestSource;
                // sources must not be empty, because get(0) runs even when nothing was found.
                final String finalUrl = sources.get(finalBestSource);
                Activity host = activity.e();
                // If the host is gone by now, the result is dropped and the screen does not
                // switch.
                if (host != null) {
                    Ref.IntRef found = new Ref.IntRef();
                    found.element = finalBestSource;
                    host.runOnUiThread(new ScreenSourceSwitchTask(activity.screens[screenIndex], label, found, activity, screenIndex, sources));
                }
                break;
            }
            case 1: {
                ScreenState state = (ScreenState) payload;
                // The label is read once before the loop, so suffixes that SourceCheckProgress
                // writes into channelName do not end up in later labels.
                String label = state.channelName;
                final Ref.IntRef foundIndex = new Ref.IntRef();
                foundIndex.element = -1;
                // With currentSourceIndex 1 and 4 sources, indices 2 and 3 are checked; if it is
                // already the last index, the loop is skipped and -1 is reported.
                for (int i = state.currentSourceIndex + 1; i < sources.size(); i++) {
                    Activity host = activity.e();
                    if (host != null) {
                        host.runOnUiThread(new SourceCheckProgress(state, label, i, sources, activity, screenIndex));
                    }
                    String url = sources.get(i);
                    if (activity.isSourceAvailable(url)) {
                        foundIndex.element = i;
                        AppLog.logInfo(activity.tag, "屏幕 " + screenIndex + " 找到可用源 " + (i + 1) + "/" + sources.size());
                        break;
                    } else {
                        AppLog.logDebug(activity.tag, "屏幕 " + screenIndex + " 源 " + (i + 1) + "/" + sources.size() + " 不可用");
                    }
                }
                Activity host = activity.e();
                if (host != null) {
                    host.runOnUiThread(new ScreenSourceSwitchTask(state, label, foundIndex, activity, screenIndex, sources));
                }
                break;
            }
        }
    }

    public final int mode;
    public final Object payload;
    public final java.util.ArrayList<java.lang.String> sources;
    public final MultiScreenState activity;
    public final int screenIndex;
}
