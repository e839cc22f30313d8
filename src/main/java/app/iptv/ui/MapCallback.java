/*
 * Forwards a Map result from a single-argument callback to an EpgUpdateTask on the screen
 * activity's UI thread. The result is dropped when the fragment has no activity, and the call
 * always returns Unit.
 */
package app.iptv.ui;

import android.app.Activity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MapCallback implements Function1 {
    public final PlayerFragment screen;

    public MapCallback(PlayerFragment screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj) {
        Map map = (Map) obj;
        PlayerFragment playerScreen = this.screen;
        Activity activity = playerScreen.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new EpgUpdateTask(playerScreen, map));
        }
        return Unit.INSTANCE;
    }
}
