/*
 * Applies a string to one of two status views on the player screen. Id 0 sets the status label's
 * text, picks a colour for it, and reuses that colour for the indicator's background shape. Any
 * other id puts the string into the speed text and makes it visible. Both branches throw if their
 * view field has not been set.
 */
package app.iptv.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class StatusUpdateTask implements Runnable {
    public final int taskId;
    public final PlayerFragment owner;
    public final String str;

    public StatusUpdateTask(PlayerFragment self, String str, int taskId) {
        this.taskId = taskId;
        this.owner = self;
        this.str = str;
    }

    @Override
    public final void run() {
        PlayerFragment self = this.owner;
        switch (this.taskId) {
            case 0:
                TextView textView = self.statusText;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                String str = this.str;
                textView.setText(str);
                // The colour is chosen by an exact, case-sensitive match on the status string;
                // anything unlisted, including a different case such as "live", gets the default
                // colour.
                int color = switch (str) {
                    case "Buffering", "Loading" -> -26624;
                    default -> -6381922;
                    case "Error", "Offline" -> -769226;
                    case "LIVE" -> -11751600;
                    case "Paused" -> -14575885;
                };
                TextView coloredText = self.statusText;
                if (coloredText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
                coloredText.setTextColor(color);
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Shape 1 is GradientDrawable.OVAL, so the indicator is a filled oval in the same
                // colour as the text.
                gradientDrawable.setShape(1);
                gradientDrawable.setColor(color);
                View view = self.statusIndicator;
                if (view != null) {
                    view.setBackground(gradientDrawable);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("statusIndicator");
                    throw null;
                }
            default:
                // Speed strings come from DeferredTask's sampler, such as "↓2.0 MB/s" or the "↓--"
                // placeholder. Visibility is set on every update because ids 10 and 11 there hide
                // this view.
                TextView speedText = self.speedText;
                if (speedText != null) {
                    speedText.setText(this.str);
                    View speedView = self.speedText;
                    if (speedView != null) {
                        speedView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("speedText");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("speedText");
                throw null;
        }
    }
}
