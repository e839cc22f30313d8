/*
 * Listens for focus changes on a view of a PlayerFragment. Only when focus is gained does it log
 * and call refreshSeekBar on the fragment, and losing focus does nothing.
 */
package app.iptv.ui;

import android.util.Log;
import android.view.View;

public final class SeekBarFocusListener implements View.OnFocusChangeListener {
    public final PlayerFragment player;

    public SeekBarFocusListener(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            PlayerFragment playerFragment = this.player;
            Log.d(playerFragment.tag, "进度条获得焦点");
            playerFragment.refreshSeekBar();
        }
    }
}
