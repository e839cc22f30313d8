/*
 * Sets the visibility of the player fragment's favourite mark from one captured boolean.
 */
package app.iptv.ui;

import android.view.View;

/**
 * Shows whether the playing channel is a favourite (the answer to "isFavorite", through
 * ChannelCallback mode 0). The int is its kind number; 1 is the only one in use.
 */
public final class ToggleStateTask implements Runnable {
    public final PlayerFragment fragment;
    public final boolean favorite;

    public ToggleStateTask(PlayerFragment fragment, boolean favorite, int kind) {
        this.fragment = fragment;
        this.favorite = favorite;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so a channel that is not a favourite frees the mark's space
        // in the layout.
        fragment.favoriteMark.setVisibility(favorite ? View.VISIBLE : View.GONE);
    }
}
