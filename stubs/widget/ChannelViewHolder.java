// Stand-in for RecyclerView.ViewHolder (androidx.recyclerview) under a readable name: the row view and the position it was last bound at.
package widget;

import android.view.View;

public abstract class ChannelViewHolder {
    public final View itemView;
    // Written by RecyclerView at each bind; -1 until the first.
    public int position = -1;

    public ChannelViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
