/*
 * Marks a view as selected while it holds focus and unselected when it loses it; every kind value
 * gives the same setSelected call.
 */
package app.iptv.ui;

import android.view.View;

public final class FocusSelectListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusSelectListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                view.setSelected(z);
                return;
            default:
                view.setSelected(z);
                return;
        }
    }
}
