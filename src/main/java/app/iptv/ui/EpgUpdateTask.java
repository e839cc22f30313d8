/*
 * Pushes EPG titles from a map into the fragment's EPG views. The constructor's argument order
 * picks one of two modes. Mode 0 needs a live player, treats empty titles as absent, shows the
 * outer container when either title is shown, and swallows any exception. Mode 1 skips the player
 * check and catches nothing, treats only null as absent, and also fills the current item's
 * remaining-time text from "currentRemaining".
 */
package app.iptv.ui;

import android.view.View;

import java.util.Map;

public final class EpgUpdateTask implements Runnable {

    /**
     * 0 when built as (fragment, map), 1 when built as (map, fragment); run() branches on this
     * alone.
     */
    public final int mode;

    public final PlayerFragment fragment;

    public final Map data;

    public EpgUpdateTask(PlayerFragment playerFragment, Map map) {
        this.mode = 0;
        this.fragment = playerFragment;
        this.data = map;
    }

    public EpgUpdateTask(Map map, PlayerFragment playerFragment) {
        this.mode = 1;
        this.data = map;
        this.fragment = playerFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean visible;
        switch (this.mode) {
            case 0:
                try {
                    // Mode 0 does nothing at all until the fragment has a player.
                    if (this.fragment.player == null) {
                        return;
                    }
                    Map map = this.data;
                    // A null map hides the whole EPG area.
                    if (map == null) {
                        visible = false;
                    } else {
                        Object currentValue = map.get("currentTitle");
                        // A value that is not a String counts as absent, just like a missing key.
                        String currentTitle = currentValue instanceof String ? (String) currentValue : null;
                        Object nextValue = map.get("nextTitle");
                        String nextTitle = nextValue instanceof String ? (String) nextValue : null;
                        // In this mode an empty title is hidden as well; mode 1 only checks for
                        // null.
                        if (currentTitle == null || currentTitle.length() == 0) {
                            this.fragment.epgCurrentContainer.setVisibility(View.GONE);
                            visible = false;
                        } else {
                            this.fragment.epgCurrentTitle.setText(currentTitle);
                            this.fragment.epgCurrentContainer.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                        if (nextTitle == null || nextTitle.length() == 0) {
                            this.fragment.epgNextContainer.setVisibility(View.GONE);
                        } else {
                            this.fragment.epgNextTitle.setText(nextTitle);
                            this.fragment.epgNextContainer.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                    }
                    // Shows the outer container if either title was shown; for example, an empty
                    // current title with a set next title still shows it.
                    this.fragment.epgContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Every mode other than 0 lands here, with no player check and no exception handling.
            default:
                Map map = this.data;
                if (map != null) {
                    Object currentValue = map.get("currentTitle");
                    String currentTitle = currentValue instanceof String ? (String) currentValue : null;
                    Object remainingValue = map.get("currentRemaining");
                    // Only an Integer is accepted; any other number type is treated as absent.
                    Integer remaining = remainingValue instanceof Integer ? (Integer) remainingValue : null;
                    Object nextValue = map.get("nextTitle");
                    String nextTitle = nextValue instanceof String ? (String) nextValue : null;
                    // An empty string is not null, so here it still counts as a title and is
                    // shown.
                    if (currentTitle != null || nextTitle != null) {
                        this.fragment.epgContainer.setVisibility(View.VISIBLE);
                        if (currentTitle != null) {
                            this.fragment.epgCurrentContainer.setVisibility(View.VISIBLE);
                            this.fragment.epgCurrentTitle.setText(currentTitle);
                            // Formats the remaining time through the epg_remaining resource; when
                            // no Integer is present the text is cleared rather than left as it
                            // was.
                            this.fragment.epgCurrentTime.setText(remaining != null ? this.fragment.p(R.string.epg_remaining, remaining) : "");
                        } else {
                            this.fragment.epgCurrentContainer.setVisibility(View.GONE);
                        }
                        if (nextTitle != null) {
                            this.fragment.epgNextContainer.setVisibility(View.VISIBLE);
                            this.fragment.epgNextTitle.setText(nextTitle);
                            return;
                        }
                        this.fragment.epgNextContainer.setVisibility(View.GONE);
                        return;
                    }
                    // The map exists but both titles are null, so the whole area is hidden.
                    this.fragment.epgContainer.setVisibility(View.GONE);
                    return;
                }
                this.fragment.epgContainer.setVisibility(View.GONE);
                return;
        }
    }
}
