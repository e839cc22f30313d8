/*
 * Starts playback of a URL in two stages. The default id resolves redirects using the screen's
 * user agent, then hands the result to the UI thread as a new id-0 task carrying the same start
 * time. Id 0 builds a media item from the URL, sets it on the player and prepares it. Carrying
 * startTime across both stages lets id 0 log the total time since the flow began as well as its
 * own setup time.
 */
package app.iptv.ui;

import android.app.Activity;
import android.net.Uri;

import clip.ClipSettingsBuilder;
import com.google.common.collect.ImmutableList;
import engine.VideoEngine;
import item.ClipSettings;
import item.ItemMetadata;
import item.LiveSettings;
import item.LiveSettingsBuilder;
import item.PlayItem;
import item.PlaySource;
import item.RequestInfo;
import media.PlayerBase;

import java.util.Collections;
import java.util.List;

public final class PlaybackTask implements Runnable {
    public final int taskId;
    public final PlayerFragment owner;
    public final String url;
    /**
     * Expected to be on the System.currentTimeMillis clock, since the total time is computed by
     * subtracting it from that clock.
     */
    public final long startTime;

    public PlaybackTask(PlayerFragment self, String url, long startTime, int taskId) {
        this.taskId = taskId;
        this.owner = self;
        this.url = url;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        PlayerFragment self = this.owner;
        String tag = self.tag;
        switch (this.taskId) {
            case 0:
                AppLog.logDebug(tag, ">>> 使用播放地址: " + this.url);
                AppLog.logDebug(tag, ">>> 开始初始化播放器");
                long initStart = System.currentTimeMillis();
                ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
                List emptyList = Collections.EMPTY_LIST;
                ImmutableList emptyEntries = ImmutableList.of();
                LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
                RequestInfo requestInfo = RequestInfo.EMPTY;
                // A null URL gives a null source; the item is still built and set on the player.
                Uri uri = this.url == null ? null : Uri.parse(this.url);
                // the last argument marks an unset time
                PlaySource source = uri != null ? new PlaySource(uri, null, null, emptyList, emptyEntries, -9223372036854775807L) : null;
                // The item uses an empty id and default clip, live, metadata and request settings,
                // so only the source differs between calls.
                PlayItem item = new PlayItem("", new ClipSettings(clipBuilder), source, new LiveSettings(liveBuilder), ItemMetadata.EMPTY, requestInfo);
                PlayerBase basePlayer = self.player;
                // Each player call checks the field on its own, so a null player skips both
                // without error.
                if (basePlayer != null) {
                    basePlayer.setMediaItem(item);
                }
                VideoEngine player = self.player;
                if (player != null) {
                    player.prepare();
                }
                long initTime = System.currentTimeMillis() - initStart;
                long totalTime = System.currentTimeMillis() - this.startTime;
                AppLog.logInfo(tag, ">>> 播放器初始化完成，耗时: " + initTime + "ms");
                AppLog.logInfo(tag, ">>> 播放流程总耗时: " + totalTime + "ms");
                return;
            default:
                AppLog.logDebug(tag, ">>> 开始解析302重定向");
                long resolveStart = System.currentTimeMillis();
                String resolvedUrl = RedirectResolver.resolve(this.url, self.userAgent);
                AppLog.logInfo(tag, ">>> 302重定向解析完成，耗时: " + (System.currentTimeMillis() - resolveStart) + "ms");
                Activity activity = self.getActivity();
                if (activity != null) {
                    // If the fragment has no activity once resolution finishes, the resolved URL
                    // is dropped and nothing is played.
                    activity.runOnUiThread(new PlaybackTask(self, resolvedUrl, this.startTime, 0));
                }
                return;
        }
    }
}
