/*
 * Runs one delayed action on a MultiScreenState, chosen by mode: 0 clears the focused screen after
 * a long OK press, 1 and 2 step the channel back or forward after a long left or right press, and
 * any other value calls onTimerElapsed. Each key mode checks the activity's key-down time and
 * handled flag again when it runs, so a key that was released or already handled does nothing.
 */
package app.iptv.ui;

import android.util.Log;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;

import app.iptv.R;

// 多屏的延时动作：长按确定、长按左右和控制层计时
public final class ScreenActionTask implements java.lang.Runnable {
    public final int mode;
    public final MultiScreenState activity;

    public ScreenActionTask(final MultiScreenState activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @java.lang.Override
    public final void run() {
        switch (mode) {
            case 0:
                // Fires only if OK is still down, not yet handled, and has been held at least
                // longPressThreshold ms; a press at 1000 with a threshold of 800 qualifies from
                // 1800.
                if (this.activity.okKeyDownTime > 0 && !this.activity.okLongPressHandled &&
                        System.currentTimeMillis() - this.activity.okKeyDownTime >= this.activity.longPressThreshold) {
                    // Set before the work, so a second run of this task will not clear the screen
                    // again.
                    this.activity.okLongPressHandled = true;
                    ScreenState[] screenStates = this.activity.screens;
                    java.lang.String logTag = this.activity.tag;
                    Log.d(logTag, "Long press OK - clearing screen " + this.activity.focusedScreen);
                    // If the screen being cleared is active, the first other screen with a channel
                    // (index 0 or more) becomes active, scanning 0 to 3; if there is none, the
                    // active index stays.
                    if (this.activity.focusedScreen == this.activity.activeIndex) {
                        for (int i = 0; i < 4; i++) {
                            if (i != this.activity.focusedScreen &&
                                    screenStates[i].channelIndex >= 0) {
                                this.activity.activateScreen(i);
                                break;
                            }
                        }
                    }
                    int screen = this.activity.focusedScreen;
                    ExoPlayer[] players = this.activity.players;
                    // Keeps screens and players access inside the four slots.
                    if (screen >= 0 && screen <= 3) {
                        Log.d(logTag, "Clearing screen " + screen);
                        ExoPlayer player = players[screen];
                        if (player != null) {
                            ((i0.E_2) player).h0();
                        }
                        ExoPlayer player1 = players[screen];
                        if (player1 != null) {
                            ((M0.e_2) player1).a();
                        }
                        ScreenState state = screenStates[screen];
                        // channelIndex -1 is the no-channel state that StateViewUpdater shows as
                        // empty.
                        state.channelIndex = -1;
                        state.channelName = "";
                        state.channelUrl = "";
                        state.isLoading = false;
                        state.hasError = false;
                        state.videoWidth = 0;
                        state.videoHeight = 0;
                        this.activity.refreshScreen(screen);
                    }
                    // The focused screen is shown 1-based, so screen 0 appears as 1.
                    android.widget.Toast.makeText(this.activity.L(), this.activity.p(R.string.fallback_searching, new Object[]{this.activity.focusedScreen + 1}), android.widget.Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                // Left and right share longPressHandled, so one long press switches the channel
                // only once.
                if (this.activity.leftKeyDownTime > 0 && !this.activity.longPressHandled) {
                    this.activity.longPressHandled = true;
                    this.activity.switchChannel(-1);
                }
                return;
            case 2:
                if (this.activity.rightKeyDownTime > 0 && !this.activity.longPressHandled) {
                    this.activity.longPressHandled = true;
                    this.activity.switchChannel(1);
                }
                return;
            default:
                this.activity.onTimerElapsed();
                return;
        }
    }
}
