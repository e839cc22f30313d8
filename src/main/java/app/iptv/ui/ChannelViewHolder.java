package app.iptv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChannelViewHolder extends u1.T_2 {

    public final TextView nameText;

    public final ImageView iconView;

    public ChannelViewHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.channel_name);
        // The icon id must resolve to an ImageView in this layout.
        this.iconView = view.findViewById(R.id.channel_icon);
    }
}
