package io.flutter.plugin.platform;

import android.graphics.Color;
import android.view.View;

import app.iptv.ui.CategoryViewHolder;
import app.iptv.ui.PlayerFragment;

/**
 * Focus listener of a category row on the player screen (app code the shrinker placed in this
 * package; the int is its kind number, 2 the only one in use). The row is highlighted while it
 * has focus, and the fragment knows whether its category list holds the focus.
 */
public final class l_2 implements View.OnFocusChangeListener {
    public final PlayerFragment fragment;
    public final CategoryViewHolder holder;

    public l_2(PlayerFragment fragment, int kind, CategoryViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        fragment.listFocused = hasFocus;
        view.setSelected(hasFocus);
        holder.nameText.setTextColor(hasFocus ? 0xFFE91E63 : Color.WHITE);
    }
}
