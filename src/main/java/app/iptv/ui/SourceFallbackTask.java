/*
 * UI-thread step after a playback error. It clears autoSwitching and then either plays a given
 * target source or forces the next source in list order. When no source is left, it shows the
 * error and sets the status to Offline.
 */
package app.iptv.ui;

import android.util.Log;

import java.util.List;

public final class SourceFallbackTask implements Runnable {

    public final PlayerFragment fragment;

    public final List sources;

    public final b0.G_2 error;

    /**
     * Used only when switchToTarget is true.
     */
    public final int targetIndex;

    public final boolean switchToTarget;

    public SourceFallbackTask(PlayerFragment playerFragment, boolean z, int i, List list, b0.G_2 playbackError) {
        this.fragment = playerFragment;
        this.switchToTarget = z;
        this.targetIndex = i;
        this.sources = list;
        this.error = playbackError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cleared first on every path, including the final failure.
        this.fragment.autoSwitching = false;
        if (this.switchToTarget) {

            AppLog.logInfo(this.fragment.tag, ">>> 自动切换到源 " + (this.targetIndex + 1));
            this.fragment.currentSourceIndex = this.targetIndex;
            PlayerFragment playerFragment = this.fragment;
            playerFragment.retryCount = 0;
            // retryCount starts again at 0 for the new source.
            playerFragment.currentSourceUrl = (String) this.sources.get(this.targetIndex);

            this.fragment.resetPlayer();
            this.fragment.resetPlayer();

            this.fragment.playUrl(this.fragment.currentSourceUrl);
            return;
        }
        // The forced step only moves forward and never wraps; for example, at index 2 of 3 sources
        // there is no next one, so it falls through to failure.
        if (this.fragment.currentSourceIndex + 1 < this.sources.size()) {

            // +2 turns the next 0-based index into a 1-based number for the log.
            AppLog.logWarning(this.fragment.tag, "所有源检测失败，强制尝试源 " + (this.fragment.currentSourceIndex + 2));
            PlayerFragment playerFragment2 = this.fragment;
            playerFragment2.currentSourceIndex++;
            playerFragment2.retryCount = 0;
            playerFragment2.currentSourceUrl = (String) this.sources.get(this.fragment.currentSourceIndex);

            this.fragment.resetPlayer();
            this.fragment.resetPlayer();

            this.fragment.playUrl(this.fragment.currentSourceUrl);
            return;
        }
        Log.d(this.fragment.tag, "所有 " + this.sources.size() + " 个源都不可用，全部失败");
        // error must be non-null here, because getMessage is called on it.
        this.fragment.showError("播放失败: " + this.error.getMessage());
        this.fragment.setStatus("Offline");
    }
}
