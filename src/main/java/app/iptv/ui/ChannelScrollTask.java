/*
 * Applies one integer to the player screen, chosen by mode: either as a volume percentage for the
 * video engine, or as a channel-list position that is first given to the list and then focused in
 * a second pass posted to that list. Mode 1 builds the mode-2 task itself, so posting mode 1
 * performs both steps.
 */
package app.iptv.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import engine.VideoEngine;
import widget.ChannelViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelScrollTask implements Runnable {
    public final int mode;
    public final PlayerFragment owner;
    public final int index;

    public ChannelScrollTask(PlayerFragment self, int index, int mode) {
        this.mode = mode;
        this.owner = self;
        this.index = index;
    }

    @Override
    public final void run() {
        PlayerFragment self = this.owner;
        int index = this.index;
        switch (this.mode) {
            case 0:
                VideoEngine player = self.player;
                if (player != null) {
                    // The integer is a percentage, so 75 becomes 0.75f; without a player this does
                    // nothing.
                    player.setVolume(index / 100.0f);
                    return;
                }
                return;
            case 1:
                RecyclerView recyclerView = self.channelList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelList");
                    throw null;
                }
                recyclerView.Z(index);
                RecyclerView scrolledList = self.channelList;
                if (scrolledList != null) {
                    // Focus is requested in a separate pass posted to the list, not in the same
                    // call as Z. Mode 2, and any mode other than 0 and 1, runs that focus step.
                    scrolledList.post(new ChannelScrollTask(self, index, 2));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelList");
                    throw null;
                }
            default:
                RecyclerView focusList = self.channelList;
                if (focusList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelList");
                    throw null;
                }
                // If there is no holder for the index there is nothing to focus, and the step ends
                // quietly.
                ChannelViewHolder channelViewHolder = focusList.C(index);
                if (channelViewHolder == null) {
                    return;
                }
                View itemView = channelViewHolder.itemView;
                if (itemView != null) {
                    itemView.requestFocus();
                    return;
                }
                return;
        }
    }
}
