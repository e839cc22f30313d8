/*
 * Row holder for a category list entry; it looks up the name and count text views once, when it is
 * built from the inflated row view.
 */
package app.iptv.ui;

import android.view.View;
import android.widget.TextView;

public final class CategoryViewHolder extends u1.T_2 {

    public final TextView nameText;

    public final TextView countText;

    public CategoryViewHolder(View view) {
        super(view);
        this.nameText = view.findViewById(R.id.category_name);
        this.countText = view.findViewById(R.id.category_count);
    }
}
