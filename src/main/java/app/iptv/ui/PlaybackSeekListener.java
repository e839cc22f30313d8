/*
 * Turns seek bar drags into seeks on the fragment's player. Starting a drag records wasPlaying
 * from the player's j(), calls l() and cancels any pending seek task. Moving the bar shows the
 * target time in progressCurrent. Releasing it seeks to the matching position, calls m() only when
 * wasPlaying is true, and then calls onSeekFinished. Progress is taken as a percentage of the
 * player's I() value.
 */
package app.iptv.ui;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerFragment screen;
    /**
     * Written at drag start and read at drag end; it stays false when no player existed at the
     * start.
     */
    public boolean wasPlaying;

    public PlaybackSeekListener(PlayerFragment playerFragment) {
        this.screen = playerFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            i0.E_2 playbackEngine = screen.player;
            if (playbackEngine != null) {
                long duration = playbackEngine.I();
                if (duration > 0) {
                    // Only moves made by the user update the label. Example: progress 25 with a
                    // value of 200000 gives 50000; the multiply is done in long, so large values
                    // do not overflow int.
                    long newPosition = (progress * duration) / 100;

                    TextView textView = screen.progressCurrent;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressCurrent");
                        throw null;
                    }
                    textView.setText(PlayerFragment.formatTime(newPosition));
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        PlayerFragment playerFragment = screen;
        Log.d(playerFragment.tag, "进度条开始拖动");

        // Remember whether playback was running, then pause while dragging
        M0.e_2 playbackEngine = playerFragment.player;
        wasPlaying = playbackEngine != null ? playbackEngine.j() : false;

        M0.e_2 playbackEngine2 = playerFragment.player;
        if (playbackEngine2 != null) {
            playbackEngine2.l();
        }

        // Removes the posted task from the handler and clears the field so it cannot fire during
        // the drag.
        DeferredTask pendingSeekTask = playerFragment.pendingSeekTask;
        if (pendingSeekTask != null) {
            playerFragment.handler.removeCallbacks(pendingSeekTask);
        }
        playerFragment.pendingSeekTask = null;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PlayerFragment playerFragment = screen;
        Log.d(playerFragment.tag, "进度条拖动结束");

        i0.E_2 playbackEngine = playerFragment.player;
        if (playbackEngine != null) {
            long duration = playbackEngine.I();
            if (duration > 0) {
                int progress = 0;
                // A null seekBar counts as progress 0, which seeks to position 0.
                if (seekBar != null) {
                    progress = seekBar.getProgress();
                }
                long newPosition = (progress * duration) / 100;
                
                Log.d(playerFragment.tag, "跳转到位置: " + PlayerFragment.formatTime(newPosition) + " (" + progress + "%)");
                // Seek, then resume if playback was running before the drag
                playbackEngine.q(newPosition, 5);
                
                if (wasPlaying) {
                    playbackEngine.m();
                }
                // Runs only after a seek; with no player, or a value of 0 or less, nothing in this
                // method happens.
                playerFragment.onSeekFinished();
            }
        }
    }
}
