/*
 * A single-method callback that receives both indices as plain ints.
 */
package app.iptv.ui;

/** Told when OK is held on the single-screen player: the channel and source then playing. */
public interface ChannelChangeListener {
    void onOkLongPress(int channelIndex, int sourceIndex);
}
