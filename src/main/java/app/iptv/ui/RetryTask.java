/*
 * A Runnable that replays one multi-screen slot's current URL through MultiScreenState.playUrl and
 * logs the attempt under the activity's tag.
 */
package app.iptv.ui;

// 分屏重试 - 播放出错后延时重新播放该屏幕当前的地址
public final class RetryTask implements Runnable {
    public final MultiScreenState activity;
    public final int screenIndex;
    public final ScreenState state;

    /** Posted by PlayerStateListener after an error; kind 1 (the only one) replays the screen's current URL. */
    public RetryTask(MultiScreenState activity, int screenIndex, ScreenState state, int kind) {
        this.activity = activity;
        this.screenIndex = screenIndex;
        this.state = state;
    }

    @Override
    public final void run() {
        // A screen cleared or given another channel meanwhile has a new URL or none: an empty one
        // is not replayed.
        String url = state.channelUrl;
        // A negative channelIndex, a null URL or an empty URL skips the replay, so no play call is
        // made and nothing is logged.
        if (state.channelIndex >= 0 && url != null && !url.isEmpty()) {
            AppLog.logInfo(activity.tag, "屏幕 " + screenIndex + " 重新播放: " + url);
            activity.playUrl(url, screenIndex);
        }
    }
}
