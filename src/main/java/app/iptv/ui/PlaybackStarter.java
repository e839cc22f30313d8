/*
 * Starts playback of a URL in NativePlayerActivity in two steps chosen by action. Action 0
 * resolves redirects for the URL with RedirectResolver and times the lookup. It then posts a new
 * PlaybackStarter to the UI thread with action 1, the resolved address and the same startTime.
 * Action 1 builds a media item from the address, gives it to the activity's player and calls S()
 * on it. It then logs the init time and the time elapsed since startTime.
 */
package app.iptv.ui;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.flutteriptv.flutter_iptv.NativePlayerActivity;

import java.util.Collections;
import java.util.List;

public final class PlaybackStarter implements Runnable {

    public final int action;
    public final NativePlayerActivity activity;
    public final String url;
    public final long startTime;

    public PlaybackStarter(NativePlayerActivity activity, String url, long startTime, int action) {
        this.action = action;
        this.activity = activity;
        this.url = url;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        int action = this.action;
        String url = this.url;
        NativePlayerActivity activity = this.activity;
        switch (action) {
            case 0:
                AppLog.logDebug(activity.tag, ">>> 开始解析302重定向");
                long resolveStart = System.currentTimeMillis();
                String result = RedirectResolver.resolve(url, "Wget/1.21.3");
                String tag = activity.tag;
                AppLog.logDebug(tag, ">>> 302重定向解析完成，耗时: " + (System.currentTimeMillis() - resolveStart) + "ms");
                // startTime is passed on unchanged, so the total that action 1 logs includes the
                // redirect lookup.
                activity.runOnUiThread(new PlaybackStarter(activity, result,this.startTime,1));
                return;
            default:
                AppLog.logDebug(activity.tag, ">>> 使用播放地址: " + url);
                AppLog.logDebug(activity.tag, ">>> 开始初始化播放器");
                long initStart = System.currentTimeMillis();

                // Build the media item for the resolved address.
                G0.t_2 clippingBuilder = new G0.t_2();
                List emptyList = Collections.EMPTY_LIST;
                ImmutableList emptyCollection = ImmutableList.of();
                b0.t_2 liveBuilder = new b0.t_2();
                b0.w_2 requestMetadata = b0.w_2.a;
                // A null address gives no local configuration, so the media item is built with
                // null as its third argument.
                Uri uri = url == null ? null : Uri.parse(url);
                b0.v_2 localConfiguration = uri != null
                        ? new b0.v_2(uri, null, null, emptyList, emptyCollection, -9223372036854775807L)
                        : null;
                b0.y_2 mediaItem = new b0.y_2("", new b0.s_2(clippingBuilder), localConfiguration,
                        new b0.u_2(liveBuilder), b0.B_2.B, requestMetadata);

                M0.e_2 playerControl = activity.player;
                // The item is set before S() is called, and each call is skipped if the activity
                // has no player.
                if (playerControl != null) playerControl.u(mediaItem);

                i0.E_2 engine = activity.player;
                if (engine != null) engine.S();

                long initDuration = System.currentTimeMillis() - initStart;
                // Measured from the startTime given to the first step, so this covers redirect
                // resolution plus player setup.
                long totalDuration = System.currentTimeMillis() - this.startTime;
                String tag2 = activity.tag;
                AppLog.logDebug(tag2, ">>> 播放器初始化完成，耗时: " + initDuration + "ms");
                AppLog.logInfo(tag2, ">>> 播放流程总耗时: " + totalDuration + "ms");
        }
    }
}
