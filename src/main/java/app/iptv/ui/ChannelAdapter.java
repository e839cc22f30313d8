/*
 * Supplies one row per channel from a fixed list: a() returns the count, d() inflates an
 * item_player_channel row into a ChannelViewHolder, and c() fills its name and playing mark and
 * attaches the row's listeners.
 */
package app.iptv.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The channel rows of the player's category panel. kind 0 lists a category chosen in the panel,
 * kind 1 the current channel's category (left double-press); the rows' click, focus and key
 * listeners take the matching kinds.
 */
public final class ChannelAdapter extends u1.w_2 {
    public final List<ChannelItem> channels;
    public final PlayerFragment fragment;
    public final int kind;

    public ChannelAdapter(List<ChannelItem> channels, PlayerFragment fragment, int kind) {
        this.channels = channels;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public int a() {
        return channels.size();
    }

    @Override
    public void c(u1.T_2 holder, int position) {
        // Only holders made by d() reach here; any other type would fail this cast.
        ChannelViewHolder row = (ChannelViewHolder) holder;
        ChannelItem item = channels.get(position);
        row.nameText.setText(item.name);
        // The mark shows the channel now playing.
        row.iconView.setVisibility(item.isPlaying ? View.VISIBLE : View.INVISIBLE);
        // Listeners are made anew on every bind, so a recycled row never acts on the channel of
        // its earlier position.
        row.a.setOnClickListener(new OptionClickListener(fragment, item, kind));
        row.a.setOnFocusChangeListener(new FocusSelectListener(kind));
        // KeyDispatcher mode 2 serves kind 0 and mode 3 every other kind.
        row.a.setOnKeyListener(new KeyDispatcher(kind == 0 ? 2 : 3, fragment));
    }

    @Override
    public u1.T_2 d(ViewGroup parent) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_channel, parent, false));
    }
}
