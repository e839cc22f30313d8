// Stand-in for RecyclerView (androidx.recyclerview), a small working list: one real child row per item, in a grid.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

import u1.T_2;
import u1.w_2;
import widget.ChannelViewHolder;

public class RecyclerView extends GridLayout {
    private w_2 adapter;
    private final ArrayList<T_2> holders = new ArrayList<>();
    private int pendingScroll = -1;

    // android:columnCount gives a grid; without it the rows stack in one column.
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getColumnCount() <= 0) setColumnCount(1);
    }

    public void setAdapter(Adapter a) {
        if (adapter != null) ((Adapter) adapter).list = null;
        removeAllViews();
        holders.clear();
        adapter = (w_2) a;
        if (a != null) a.list = this;
        rebuild();
    }

    public w_2 getAdapter() {
        return adapter;
    }

    // Rows are kept and rebound (so focus stays put); only the surplus is created or removed.
    private void rebuild() {
        int count = adapter == null ? 0 : adapter.a();
        while (holders.size() > count) removeView(holders.remove(holders.size() - 1).a);
        // One view per item, all kept attached; RecyclerView only creates the rows on screen and
        // recycles the rest.
        while (holders.size() < count) {
            T_2 holder = adapter.d(this);
            LayoutParams lp = generateLayoutParams(holder.a.getLayoutParams() != null ? holder.a.getLayoutParams() : generateDefaultLayoutParams());
            // Columns share the width evenly; a match_parent row fills its cell.
            lp.columnSpec = spec(UNDEFINED, 1f);
            if (lp.width == LayoutParams.MATCH_PARENT) lp.width = 0;
            addView(holder.a, lp);
            holders.add(holder);
        }
        for (int i = 0; i < count; i++) {
            holders.get(i).position = i;
            adapter.c(holders.get(i), i);
        }
    }

    // Scrolls the row into view at the next layout, when its place is known.
    public void Z(int position) {
        pendingScroll = position;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ChannelViewHolder holder = C(pendingScroll);
        pendingScroll = -1;
        if (holder != null) {
            View row = holder.itemView;
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        }
    }

    /**
     * Any position in range yields a holder here, while RecyclerView's lookup gives null for rows
     * not laid out.
     */
    public ChannelViewHolder C(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public abstract static class Adapter {
        RecyclerView list;

        public final void notifyDataSetChanged() {
            // Rebinds at once here; RecyclerView defers the rebind to its next layout pass.
            if (list != null) list.rebuild();
        }
    }
}
