/*
 * Turns the argument of a single-argument Kotlin callback into a task run on the activity's UI
 * thread. The stored mode decides how the argument is cast and which task receives it, and every
 * call returns Unit.
 */
package app.iptv.ui;

import android.util.Log;

import actions.PendingAction;
import com.flutteriptv.flutter_iptv.MainActivity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelCallback implements Function1 {
    public final int mode;
    public final PlayerFragment screen;
    public final MainActivity activity;

    /**
     * This constructor always sets mode 2, which reaches the favorite branch in invoke.
     */
    public ChannelCallback(PlayerFragment screen, MainActivity activity) {
        this.mode = 2;
        this.screen = screen;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Mode 0 sends a boolean to ToggleStateTask and mode 1 sends a Map to EpgUpdateTask; any
        // other mode treats the argument as the new favorite status.
        switch (this.mode) {
            case 0:
                boolean value = (Boolean) obj;
                ToggleStateTask toggleStateTask = new ToggleStateTask(this.screen, value, 1);
                this.activity.runOnUiThread(toggleStateTask);
                break;
            case 1:
                Map map = (Map) obj;
                EpgUpdateTask epgUpdateTask = new EpgUpdateTask(map, this.screen);
                this.activity.runOnUiThread(epgUpdateTask);
                break;
            default:
                // The value stays boxed, so a null argument is logged and passed on here, whereas
                // mode 0 would throw when unboxing it.
                Boolean isFavorite = (Boolean) obj;
                PlayerFragment playerScreen = this.screen;
                Log.d(playerScreen.tag, "toggleFavorite callback: newFavoriteStatus=" + isFavorite);
                PendingAction favoriteAction = new PendingAction(isFavorite, 4, playerScreen);
                this.activity.runOnUiThread(favoriteAction);
                break;
        }
        return Unit.INSTANCE;
    }

    public ChannelCallback(MainActivity activity, PlayerFragment screen, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.screen = screen;
    }
}
