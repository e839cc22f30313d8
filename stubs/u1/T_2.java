// Stand-in for RecyclerView.ViewHolder (androidx.recyclerview) under its shrunk name: a = the row view, b() = its position.
package u1;

import android.view.View;

public class T_2 extends widget.ChannelViewHolder {
    public final View a;

    public T_2(View view) {
        super(view);
        this.a = view;
    }

    public final int b() {
        return position;
    }
}
