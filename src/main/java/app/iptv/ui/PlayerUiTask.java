/*
 * Runs one of four UI jobs on NativePlayerActivity, chosen by action. Action 0 fades the top and
 * bottom bars out when the player's j() returns true. Actions 2 and 3 are the end steps of those
 * fades and hide each bar. Action 1 rebuilds the video info line from the size, frame rate and
 * decoder fields that the listeners set.
 */
package app.iptv.ui;

import android.text.TextUtils;
import android.view.View;

import com.flutteriptv.flutter_iptv.NativePlayerActivity;

import java.util.ArrayList;

public final class PlayerUiTask implements Runnable {

    public final int action;
    public final NativePlayerActivity activity;

    public PlayerUiTask(NativePlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        NativePlayerActivity activity = this.activity;
        switch (action) {
            case (0):
                // Fade out the control bars while the player is playing.
                M0.e_2 playerControl = activity.player;

                if (playerControl != null && playerControl.j()) {

                    // controlsVisible is cleared before the 200 ms fades start, so the end steps
                    // can tell whether the controls were shown again in the meantime.
                    activity.controlsVisible = false;
                    activity.topBar.animate()
                            .alpha(0.0f)
                            .setDuration(200L)
                            .withEndAction(new PlayerUiTask(activity,2))
                            .start();
                    activity.bottomBar.animate()
                            .alpha(0.0f)
                            .setDuration(200L)
                            .withEndAction(new PlayerUiTask(activity,3))
                            .start();

                    return;
                }
                return;
            case 1:
                // Show resolution, frame rate and decoder type.
                ArrayList<String> parts = new ArrayList<>();
                int width = activity.videoWidth;
                if (width > 0) {
                    int height = activity.videoHeight;
                    if (height > 0) {
                        // The size appears only when both width and height are positive. For
                        // example, 1920 by 1080 at 29.97 fps with a hardware decoder gives
                        // "1920x1080 | 29fps | HW", with the rate cut to an int.
                        parts.add(width + "x" + height);
                    }
                }
                float fps = activity.frameRate;
                if (fps > 0.0f) {
                    parts.add(((int) fps) + "fps");
                }
                // The HW or SW label is always added, so the text view is set and made visible on
                // every run.
                parts.add(activity.hardwareDecoder ? "HW" : "SW");
                if (!parts.isEmpty()) {
                    activity.videoInfoText.setText(TextUtils.join(" | ", parts));
                    activity.videoInfoText.setVisibility(View.VISIBLE);
                }
                return;
            case 2:

                // If the controls were shown again during the fade, the bar stays visible.
                if (activity.controlsVisible) {
                    return;
                }
                activity.topBar.setVisibility(View.GONE);
                return;

            default:
                if (activity.controlsVisible) {
                    return;
                }
                activity.bottomBar.setVisibility(View.GONE);

        }
    }
}
