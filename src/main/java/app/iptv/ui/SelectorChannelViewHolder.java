/*
 * Holds the views of one channel row: the logo, the logo placeholder and the name. They are found
 * once per inflated row, so binding only has to set them.
 */
package app.iptv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.iptv.R;

// ViewHolder for channel items in category channel list
public final class SelectorChannelViewHolder extends u1.T_2 {
    public final android.widget.ImageView logoImage;
    public final android.widget.TextView nameText;
    /**
     * Keeping the root as its own field lets binding code reach the whole row directly.
     */
    public final android.view.View itemView;
    public final android.widget.ImageView placeholderImage;

    /**
     * itemView holds the same root view passed to the base class. A lookup whose id is missing
     * from the layout leaves its field null.
     */
    public SelectorChannelViewHolder(View view) {
        super(view);
        this.logoImage = (ImageView) view.findViewById(R.id.logo);
        // A row has two image views, the logo and a separate placeholder.
        this.placeholderImage = (ImageView) view.findViewById(R.id.logo_placeholder);
        this.nameText = (TextView) view.findViewById(R.id.channel_name);
        this.itemView = view;
    }
}
