/*
 * Probes sources one at a time, starting next to the current one, and hands the outcome to
 * SourceSwitchResultTask. Every UI effect goes through the fragment's activity with runOnUiThread
 * and is skipped when e() returns null. The result step receives foundHolder and the final index;
 * the flag decides between playing that index and forcing the neighbour of startIndex.
 */
package app.iptv.ui;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Looks for the next available source beside startIndex in the given direction. Every stage aborts
 * once playToken no longer equals token, and each exit posts DeferredTask with its own code.
 */
public final class SourceSwitchTask implements Runnable {

    public final long token;

    public final PlayerFragment fragment;

    /**
     * Positive means forward; zero or negative means backward.
     */
    public final int direction;

    public final int startIndex;

    public final List sources;

    /**
     * The argument order differs from the field order: direction, startIndex, token, fragment,
     * list.
     */
    public SourceSwitchTask(int direction, int startIndex, long token, PlayerFragment playerFragment, List list) {
        this.token = token;
        this.fragment = playerFragment;
        this.direction = direction;
        this.startIndex = startIndex;
        this.sources = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity;
        if (this.token != this.fragment.playToken) {
            activity = this.fragment.e();
            if (activity != null) {
                // Stale before the search starts, so no source is probed.
                activity.runOnUiThread(new DeferredTask(this.fragment, 13));
            }
            return;
        }
        try {
            final Ref.IntRef indexHolder = new Ref.IntRef();
            final Ref.BooleanRef foundHolder = new Ref.BooleanRef();
            // Walk the sources in the requested direction until one is available or we are back at the start
            indexHolder.element = this.direction > 0 ? (this.startIndex + 1) % this.sources.size() : ((this.startIndex - 1) + this.sources.size()) % this.sources.size();
            int size = this.sources.size();
            // Bounded by size, but the startIndex check ends the walk first, so startIndex itself
            // is never probed; with 4 sources, at most 3 are checked.
            for (int i = 0; i < size; i++) {
                if (this.token != this.fragment.playToken) {
                    activity = this.fragment.e();
                    if (activity != null) {
                        activity.runOnUiThread(new DeferredTask(this.fragment, 14));
                    }
                    return;
                }
                // With a single source the first index already wraps back to startIndex, so
                // nothing is probed and foundHolder stays false.
                if (indexHolder.element == this.startIndex) {
                    break;
                }
                Activity activity2 = this.fragment.e();
                // These are copied into finals so the anonymous Runnable can capture them; the
                // index is taken now, as the walk moves on before the status runs.
                final int checkedIndex = indexHolder.element;
                final long j = this.token;
                final PlayerFragment playerFragment = this.fragment;
                final List list = this.sources;
                if (activity2 != null) {
                    activity2.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            // Rechecked here because this Runnable runs later on the UI thread,
                            // after a newer request may have started.
                            if (j != playerFragment.playToken) {
                                return;
                            }
                            playerFragment.setStatus("检测源 " + (checkedIndex + 1) + "/" + list.size());
                        }
                    });
                }
                Log.d(this.fragment.tag, "检测源 " + (indexHolder.element + 1) + "/" + this.sources.size() + ": " + this.sources.get(indexHolder.element));
                // On success indexHolder keeps the passing index, which becomes foundIndex.
                if (this.fragment.isSourceAvailable((String) this.sources.get(indexHolder.element))) {
                    foundHolder.element = true;
                    break;
                }
                Log.d(this.fragment.tag, "源 " + (indexHolder.element + 1) + " 不可用，尝试下一个");
                if (this.direction > 0) {
                    indexHolder.element = (indexHolder.element + 1) % this.sources.size();
                } else {
                    indexHolder.element = ((indexHolder.element - 1) + this.sources.size()) % this.sources.size();
                }
            }
            // Checked again after the loop, since the last probe may have outlasted a newer
            // request.
            if (this.token != this.fragment.playToken) {
                activity = this.fragment.e();
                if (activity != null) {
                    activity.runOnUiThread(new DeferredTask(this.fragment, 15));
                }
                return;
            }
            // When nothing passed this equals startIndex, and the result step forces the neighbour
            // instead.
            int i2 = indexHolder.element;
            Activity activity3 = this.fragment.e();
            if (activity3 != null) {
                activity3.runOnUiThread(new SourceSwitchResultTask(this.token, this.fragment, foundHolder, i2, this.sources, this.direction, this.startIndex));
            }
        } catch (Exception e) {
            // Any exception in the walk, including the empty-list case, ends the search with a
            // DeferredTask post.
            Log.e(this.fragment.tag, "Source switching error: " + e.getMessage());
            activity = this.fragment.e();
            if (activity != null) {
                activity.runOnUiThread(new DeferredTask(this.fragment, 16));
            }
        }
    }
}
