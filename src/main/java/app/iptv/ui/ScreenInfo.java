/*
 * An immutable snapshot of one screen's channel, source, name and URL, kept so the four screens
 * can be rebuilt when multi-screen mode is entered again.
 */
package app.iptv.ui;

// 保存的屏幕信息 - 退出分屏时记录每个屏幕的频道，再次进入时恢复
public final class ScreenInfo {
    /** -1 marks an empty screen. */
    public final int channelIndex;
    public final int sourceIndex;
    public final String channelName;
    public final String channelUrl;

    public ScreenInfo(int channelIndex, int sourceIndex, String channelName, String channelUrl) {
        this.channelIndex = channelIndex;
        this.sourceIndex = sourceIndex;
        this.channelName = channelName;
        this.channelUrl = channelUrl;
    }
}
