/*
 * UI-thread step posted by SourceProbeTask. Mode 0 shows which source is being checked. Any other
 * mode stores the chosen index, resets the player and plays that URL.
 */
package app.iptv.ui;

import android.util.Log;

import java.util.List;

public final class PlayStartTask implements Runnable {

    public final int mode;

    public final int index;

    public final PlayerFragment fragment;

    public final List sources;

    public PlayStartTask(PlayerFragment playerFragment, int i, List list, int i2) {
        this.mode = i2;
        this.fragment = playerFragment;
        this.index = i;
        this.sources = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Shows a 1-based position; for example, index 0 of 3 sources reads 1/3.
                this.fragment.setStatus("检测源 " + (this.index + 1) + "/" + this.sources.size());
                break;
            default:
                PlayerFragment playerFragment = this.fragment;
                // The index is stored first, because the URL lookup and the log below read it back
                // from currentSourceIndex.
                playerFragment.currentSourceIndex = this.index;
                String str = (String) this.sources.get(playerFragment.currentSourceIndex);
                Log.d(this.fragment.tag, "首次播放，使用源 " + (this.fragment.currentSourceIndex + 1) + "/" + this.sources.size() + ": " + str);

                this.fragment.resetPlayer();

                this.fragment.playUrl(str);
                break;
        }
    }
}
