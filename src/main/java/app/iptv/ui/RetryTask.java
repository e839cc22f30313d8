package app.iptv.ui;

// 在 Java 中模拟 Kotlin lambda 的适配器类
public final class RetryTask implements Runnable {
    public final MultiScreenState activity;
    public final int screenIndex;
    public final ScreenState state;
    public final int kind;

    /** Posted by PlayerStateListener after an error; kind 1 replays the screen's current URL. */
    public RetryTask(MultiScreenState activity, int screenIndex, ScreenState state, int kind) {
        this.activity = activity;
        this.screenIndex = screenIndex;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A screen cleared or given another channel meanwhile has a new URL or none: an empty one
        // is not replayed.
        String url = state.channelUrl;
        if (state.channelIndex >= 0 && url != null && !url.isEmpty()) {
            AppLog.logInfo(activity.tag, "屏幕 " + screenIndex + " 重新播放: " + url);
            activity.playUrl(url, screenIndex);
        }
    }
}
