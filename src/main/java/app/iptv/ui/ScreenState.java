/*
 * Holds the mutable fields for one screen (channel, loading and error flags, video size, retry and
 * source position) and defines value equality over all nine fields, so two states are equal when
 * every field matches.
 */
package app.iptv.ui;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

// 单个屏幕的状态 - 跟踪每个屏幕的频道和播放状态
public final class ScreenState {

    /**
     * SourceCheckProgress uses this to put progress text into the displayed name.
     */
    public final void setChannelName(java.lang.String channelName) {
        this.channelName = channelName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ScreenState) {
                ScreenState other = (ScreenState) o;
                // channelName may be null here, but channelUrl must not be, since equals is called
                // on it.
                if (channelIndex == other.channelIndex && Intrinsics.areEqual(channelName, other.channelName)
                        && channelUrl.equals(other.channelUrl) && isLoading == other.isLoading
                        && hasError == other.hasError && videoWidth == other.videoWidth
                        && videoHeight == other.videoHeight && retryCount == other.retryCount
                        && currentSourceIndex == other.currentSourceIndex) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same nine fields as equals, multiplying by 31 at each step, so equal states
        // give equal hashes.
        int result = (Integer.hashCode(channelIndex) * 31 + Objects.hashCode(channelName)) * 31;
        result = (Objects.hashCode(channelUrl) + result) * 31;
        result = (Boolean.hashCode(isLoading) + result) * 31;
        result = (Boolean.hashCode(hasError) + result) * 31;
        result = (Integer.hashCode(videoWidth) + result) * 31;
        result = (Integer.hashCode(videoHeight) + result) * 31;
        result = (Integer.hashCode(retryCount) + result) * 31;
        return Integer.hashCode(currentSourceIndex) + result;
    }

    @Override
    public final String toString() {
        return "ScreenState(channelIndex=" + channelIndex + ", channelName=" + channelName + ", channelUrl=" + channelUrl
                + ", isLoading=" + isLoading + ", hasError=" + hasError + ", videoWidth=" + videoWidth
                + ", videoHeight=" + videoHeight + ", retryCount=" + retryCount
                + ", currentSourceIndex=" + currentSourceIndex + ")";
    }

    /**
     * A value below 0 means the screen has no channel.
     */
    public int channelIndex;
    public java.lang.String channelName;
    public java.lang.String channelUrl;
    public boolean isLoading;
    public boolean hasError;
    public int videoWidth;
    public int videoHeight;
    public int retryCount;
    /**
     * The follow-up source search starts at the source after this one.
     */
    public int currentSourceIndex;
}
