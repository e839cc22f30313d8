/*
 * Keeps one slot of a MultiScreenState in step with its player: state changes, video size and
 * errors update that slot, and each path ends with refreshScreen for the same index. On an error
 * it retries the current source after retryDelayMs through RetryTask on the screen's handler. Once
 * retries run out it starts SourceSearchTask on a new thread, and only when no later source exists
 * does it mark the slot as failed.
 */
package app.iptv.ui;

import java.util.ArrayList;

import b0.G_2;
import b0.K_2;
import b0.d0_2;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerStateListener implements K_2 {
    public final MultiScreenState screen;

    /**
     * Used both as the position in screen.screens and as the number in every log line; an index
     * outside that array makes every callback throw.
     */
    public final int index;

    public PlayerStateListener(MultiScreenState screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public final void A(int playbackState) {
        final MultiScreenState screen = this.screen;
        final ScreenState[] slots = screen.screens;
        final String tag = screen.tag;
        final int index = this.index;
        // Buffering sets loading and clears the error, ready clears both, idle and ended clear
        // only loading and keep hasError; any other value is ignored without a refresh.
        switch (playbackState) {
            case 2: {
                AppLog.logDebug(tag, "屏幕 " + index + " 播放器状态: BUFFERING");
                ScreenState slot = slots[index];
                slot.isLoading = true;
                slot.hasError = false;
                screen.refreshScreen(index);
                break;
            }
            case 3: {
                AppLog.logInfo(tag, "屏幕 " + index + " 播放器状态: READY");
                ScreenState slot = slots[index];
                slot.isLoading = false;
                slot.hasError = false;
                screen.refreshScreen(index);
                break;
            }
            case 1: {
                AppLog.logDebug(tag, "屏幕 " + index + " 播放器状态: IDLE");
                slots[index].isLoading = false;
                screen.refreshScreen(index);
                break;
            }
            case 4: {
                AppLog.logDebug(tag, "屏幕 " + index + " 播放器状态: ENDED");
                slots[index].isLoading = false;
                screen.refreshScreen(index);
                break;
            }
        }
    }

    @Override
    public final void a(d0_2 videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        final MultiScreenState screen = this.screen;
        final ScreenState[] slots = screen.screens;
        final int index = this.index;
        ScreenState slot = slots[index];
        // Fields a and b are stored as the slot's width and height; for example, 1920 and 1080 are
        // logged as 1920x1080.
        final int width = videoSize.a;
        slot.videoWidth = width;
        final int height = videoSize.b;
        slot.videoHeight = height;
        AppLog.logDebug(screen.tag, "屏幕 " + index + " 视频尺寸: " + width + "x" + height);
        screen.refreshScreen(index);
    }

    @Override
    public final void d(final G_2 error) {
        Intrinsics.checkNotNullParameter(error, "error");
        MultiScreenState screen = this.screen;
        String tag = screen.tag;
        int index = this.index;
        StringBuilder stringBuilder = new StringBuilder();
        String message = error.getMessage();
        int errorCode = error.i;
        AppLog.logError(tag, stringBuilder.append("屏幕 ").append(index).append(" 播放器错误: ").append(message).append(", 错误码: ").append(errorCode).toString(), error);
        // A present cause is logged as a second entry, so its message and trace appear apart from
        // the wrapping error.
        final Throwable cause = error.getCause();
        if (cause != null) {
            AppLog.logError(tag, "屏幕 " + index + " 错误原因: " + (cause).getMessage(), cause);
        }
        ScreenState slot = screen.screens[index];
        slot.isLoading = false;
        // A channelIndex outside sourceLists gives an empty list, so the source fallback below is
        // skipped for any currentSourceIndex of -1 or above.
        ArrayList<String> sources = slot.channelIndex >= 0 && slot.channelIndex < screen.sourceLists.size() ?
                screen.sourceLists.get(slot.channelIndex) : new ArrayList<String>();
        final int retryCount = slot.retryCount;
        final int maxRetries = screen.maxRetries;
        // Retry the same source until the retry limit is reached
        if (retryCount < maxRetries) {
            AppLog.logWarning(tag, "屏幕 " + index + " 重试播放 (尝试 " + (retryCount + 1) + "/" + maxRetries + ")");
            ScreenState slot2 = slot;
            // With maxRetries 3, errors arriving at retryCount 0, 1 and 2 log attempts 1/3, 2/3
            // and 3/3; the fourth sees 3 and falls through.
            slot2.retryCount = retryCount + 1;
            slot2.isLoading = true;
            screen.refreshScreen(index);
            // The method returns right after scheduling, so no source search starts while a retry
            // is pending.
            screen.handler.postDelayed(new RetryTask(screen, index, slot, 1), screen.retryDelayMs);
            return;
        }

        // Then fall back to the next available source, if any
        final int sourceIndex = slot.currentSourceIndex;
        if (sourceIndex + 1 < sources.size()) {
            AppLog.logWarning(tag, "屏幕 " + index + " 重试次数用完，检测下一个源");
            slot.isLoading = true;
            screen.refreshScreen(index);
            (new Thread(new SourceSearchTask(slot, sources, screen, index))).start();
            return;
        }
        AppLog.logError(tag, "屏幕 " + index + " 所有重试都失败，没有更多源", null);
        // Within this class, hasError is cleared again only when A receives state 2 or 3.
        slot.hasError = true;
        screen.refreshScreen(index);
    }
}
