/*
 * Highlights a category row on the player screen while it holds focus and records that focus on
 * the fragment.
 */
package app.iptv.ui;

import android.graphics.Color;
import android.view.View;

/**
 * Focus listener of a category row on the player screen (the int is its kind number, 2 the only
 * one in use). The row is highlighted while it has focus, and the fragment knows whether its
 * category list holds the focus.
 */
public final class CategoryFocusListener implements View.OnFocusChangeListener {
    public final PlayerFragment fragment;
    public final CategoryViewHolder holder;

    public CategoryFocusListener(PlayerFragment fragment, int kind, CategoryViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // All rows write this one flag, so it holds whatever the latest focus change set.
        fragment.listFocused = hasFocus;
        view.setSelected(hasFocus);
        holder.nameText.setTextColor(hasFocus ? 0xFFE91E63 : Color.WHITE);
    }
}
