/*
 * Holds the views of one category row in the selector list: its name, its count and its selection
 * indicator. They are found once, so rebinding the row does not search the view tree again.
 */
package app.iptv.ui;

import android.view.View;
import android.widget.TextView;

import app.iptv.R;

// Viewholder - 复用ViewHolder优化列表性能
public final class SelectorCategoryViewHolder extends u1.T_2 {
    public final android.widget.TextView countView;
    public final android.widget.TextView nameView;
    public final android.view.View selectedIndicator;

    /**
     * Views are looked up once per inflated row. An id missing from the layout leaves its field
     * null.
     */
    public SelectorCategoryViewHolder(View view) {
        // The base class receives the same root view that the lookups below search.
        super(view);
        this.selectedIndicator = view.findViewById(R.id.indicator);
        this.nameView = (TextView) view.findViewById(R.id.category_name);
        this.countView = (TextView) view.findViewById(R.id.category_count);
    }
}
