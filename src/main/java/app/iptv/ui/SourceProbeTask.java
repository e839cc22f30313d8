/*
 * Runs one of two jobs, picked by mode. Mode 0 refreshes the source indicator and the channel
 * name. Any other mode walks the source list in order, calling isSourceAvailable on each one, and
 * posts its progress and final choice to the UI thread as PlayStartTask steps. The probing branch
 * touches no views itself; all of its view work goes through runOnUiThread.
 */
package app.iptv.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class SourceProbeTask implements Runnable {

    /**
     * 0 refreshes the indicator; any other value probes the sources.
     */
    public final int mode;

    public final List sources;

    public final PlayerFragment fragment;

    public SourceProbeTask(List list, PlayerFragment playerFragment, int mode) {
        this.mode = mode;
        this.sources = list;
        this.fragment = playerFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Show the source indicator only when the channel has more than one source
                List<String> list = this.sources;
                if (list.size() > 1) {
                    TextView textView = this.fragment.sourceText;
                    PlayerFragment playerFragment = this.fragment;
                    // The indicator text takes a 1-based index and the total; for example, index 1
                    // of 3 sources passes 2 and 3.
                    textView.setText(playerFragment.p(R.string.source_indicator, Integer.valueOf(playerFragment.currentSourceIndex + 1), Integer.valueOf(list.size())));
                    View view = this.fragment.sourceIndicator;
                    view.setVisibility(View.VISIBLE);
                    TextView textView2 = this.fragment.channelNameText;
                    // The channel name is set on both branches.
                    textView2.setText(this.fragment.channelName);
                    return;
                }
                TextView textView3 = this.fragment.channelNameText;
                textView3.setText(this.fragment.channelName);
                View view2 = this.fragment.sourceIndicator;
                // Hidden (GONE), so a single-source channel takes no space for the indicator.
                view2.setVisibility(View.GONE);
                return;
            default:
                // Probe the sources in order; falls back to the first one when none is available
                List<String> list2 = this.sources;
                int size = list2.size();
                // Set only when a source passes; for example, if sources 0 and 1 fail and 2
                // passes, found becomes 2.
                int found = 0;
                int index = 0;
                while (true) {
                    if (index >= size) {
                        break;
                    }
                    // e() is read afresh on each pass; when it is null the progress post is
                    // skipped but probing goes on.
                    Activity activity = this.fragment.e();
                    if (activity != null) {
                        // Progress is posted before the check, so the status names the source now
                        // being tested.
                        activity.runOnUiThread(new PlayStartTask(this.fragment, index, list2, 0));
                    }
                    Log.d(this.fragment.tag, "检测源 " + (index + 1) + "/" + list2.size() + ": " + list2.get(index));
                    if (this.fragment.isSourceAvailable(list2.get(index))) {
                        Log.d(this.fragment.tag, "✓ 源 " + (index + 1) + " 可用");
                        found = index;
                        break;
                    } else {
                        Log.d(this.fragment.tag, "✗ 源 " + (index + 1) + " 不可用");
                        index++;
                    }
                }
                // If e() is null here, the final play step is never posted.
                Activity activity2 = this.fragment.e();
                if (activity2 != null) {
                    // Mode 1 makes PlayStartTask store found, reset the player and play that URL.
                    activity2.runOnUiThread(new PlayStartTask(this.fragment, found, list2, 1));
                }
                return;
        }
    }
}
