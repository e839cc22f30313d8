/*
 * Runnable used in three modes, picked by the constructor. The first constructor serves modes 0
 * and 1 for a PlayerFragment: each drops out when its token no longer equals playToken. Mode 0
 * marks the probed source and resets the player without playing. Mode 1 plays the chosen URL and
 * starts playback. The second constructor fixes mode 2 for one slot of a MultiScreenState: it
 * builds an object from the URL, hands it to that slot's player, then logs how long setup and the
 * whole flow took.
 */
package app.iptv.ui;

import android.net.Uri;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class PlayerSetupTask implements Runnable {

    // 0: probe status, 1: play the chosen source, 2: set up a multi-screen player
    public final int mode;

    /**
     * In modes 0 and 1 this is the play token checked against playToken; in mode 2 it is the
     * caller's start time in milliseconds.
     */
    public final long token;

    /**
     * A List of source URLs in modes 0 and 1, or the URL String in mode 2.
     */
    public final Object payload;

    /**
     * A PlayerFragment in modes 0 and 1 and a MultiScreenState in mode 2; run() casts it according
     * to the mode.
     */
    public final V.q host;

    public final int index;

    /**
     * Arguments are index, mode, token. The mode should be 0 or 1, because any other value reaches
     * the default branch, which casts host to MultiScreenState.
     */
    public PlayerSetupTask(int i, int i2, long j, PlayerFragment playerFragment, List list) {
        this.mode = i2;
        this.token = j;
        this.host = playerFragment;
        this.index = i;
        this.payload = list;
    }

    public PlayerSetupTask(MultiScreenState screenState, int index, String url, long startTime) {
        this.mode = 2;
        this.host = screenState;
        this.index = index;
        this.payload = url;
        this.token = startTime;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // A newer request has changed playToken, so this stale step is dropped.
                if (this.token != ((PlayerFragment) this.host).playToken) {
                    return;
                }
                ((PlayerFragment) this.host).setStatus("检测源 " + (this.index + 1) + "/" + ((List) this.payload).size());
                ((PlayerFragment) this.host).currentSourceIndex = this.index;

                PlayerFragment fragment = (PlayerFragment) this.host;

                // Mode 0 only records the probed index and resets the player; it starts no URL.
                fragment.resetPlayer();

                ((PlayerFragment) this.host).refreshSourceUi();
                return;
            case 1:
                if (this.token != ((PlayerFragment) this.host).playToken) {
                    return;
                }
                ((PlayerFragment) this.host).currentSourceIndex = this.index;
                // index must lie within the list, or get throws.
                String str = (String) ((List) this.payload).get(this.index);
                String str2 = ((PlayerFragment) this.host).tag;
                Log.d(str2, "使用源 " + (((PlayerFragment) this.host).currentSourceIndex + 1) + "/" + ((List) this.payload).size() + ": " + str);

                ((PlayerFragment) this.host).resetPlayer();

                ((PlayerFragment) this.host).playUrl(str);
                ((PlayerFragment) this.host).startPlayback();
                ((PlayerFragment) this.host).refreshSourceUi();
                return;
            default:
                MultiScreenState screen = (MultiScreenState) this.host;
                String str3 = (String) this.payload;

                HashMap map = MultiScreenState.sessions;
                String tag = screen.tag;
                AppLog.logDebug(tag, "屏幕 " + this.index + " >>> 使用播放地址: " + str3);
                AppLog.logDebug(tag, "屏幕 " + this.index + " >>> 开始初始化播放器");
                long jCurrentTimeMillis = System.currentTimeMillis();

                // An empty slot is skipped, but the timing logs below still run.
                ExoPlayer exoPlayer = screen.players[this.index];
                if (exoPlayer != null) {
                    G0.t_2 clippingBuilder = new G0.t_2();
                    List list = Collections.EMPTY_LIST;
                    ImmutableList emptyItems = ImmutableList.of();
                    b0.t_2 liveBuilder = new b0.t_2();
                    b0.w_2 requestMetadata = b0.w_2.a;
                    // A null URL leaves the third constructor argument below null.
                    Uri uri = str3 == null ? null : Uri.parse(str3);
                    b0.v_2 localConfig = uri != null ? new b0.v_2(uri, null, null, list, emptyItems, -9223372036854775807L) : null;
                    b0.y_2 mediaItem = new b0.y_2("", new b0.s_2(clippingBuilder), localConfig, new b0.u_2(liveBuilder), b0.B_2.B, requestMetadata);
                    ((M0.e_2) exoPlayer).u(mediaItem);
                    ((i0.E_2) exoPlayer).S();
                }
                long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                // Total time is measured from the start time held in token; for example, token
                // 1000 and now 1450 logs 450ms.
                long jCurrentTimeMillis3 = System.currentTimeMillis() - this.token;
                AppLog.logDebug(tag, "屏幕 " + this.index + " >>> 播放器初始化完成，耗时: " + jCurrentTimeMillis2 + "ms");
                AppLog.logInfo(tag, "屏幕 " + this.index + " >>> 播放流程总耗时: " + jCurrentTimeMillis3 + "ms");
                return;
        }
    }
}
