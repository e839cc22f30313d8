package app.iptv.ui;

import android.os.Handler;
import android.view.View;

import video.playback.UiTask;

import com.flutteriptv.flutter_iptv.NativePlayerActivity;

import java.util.List;

public final class PlayerEventListener implements b0.K_2 {

    /**
     * Holds either a NativePlayerActivity or a PlayerFragment, chosen by kind. A mismatched pair
     * fails with a ClassCastException on the first callback.
     */
    public final Object target;
    public final int kind;
    public PlayerEventListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    // Playback state: 1 idle, 2 buffering, 3 ready, 4 ended.
    @Override
    public final void A(int state) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NativePlayerActivity playerActivity = (NativePlayerActivity) target;
                String logKey = playerActivity.tag;
                if (state == 1) {
                    AppLog.logDebug(logKey, "播放器状态: IDLE");
                    playerActivity.setStatus("Idle");
                    return;
                } else if (state == 2) {
                    AppLog.logDebug(logKey, "播放器状态: BUFFERING");
                    // Only the activity branch shows a buffering indicator. The fragment branch
                    // below instead stops its progress updates.
                    playerActivity.showBuffering();
                    playerActivity.setStatus("Buffering");
                    return;
                } else if (state == 3) {
                    AppLog.logInfo(logKey, "播放器状态: READY");
                    // On ready, both the loading indicator and the error text are hidden, which
                    // clears any message left from a failed attempt.
                    View view = playerActivity.loadingIndicator;
                    view.setVisibility(View.GONE);
                    View view2 = playerActivity.errorText;
                    view2.setVisibility(View.GONE);
                    playerActivity.setStatus("LIVE");
                    return;
                } else if (state == 4) {
                    AppLog.logDebug(logKey, "播放器状态: ENDED");
                    playerActivity.setStatus("Ended");
                    return;
                } else {
                    // State codes outside 1 to 4 change nothing.
                    return;
                }
            default:
                PlayerFragment playerFragment = (PlayerFragment) target;
                String tag = playerFragment.tag;
                if (state == 1) {
                    AppLog.logDebug(tag, "播放器状态: IDLE");
                    playerFragment.setStatus("Idle");
                    playerFragment.resetState();
                    return;
                } else if (state == 2) {
                    AppLog.logDebug(tag, "播放器状态: BUFFERING");
                    playerFragment.stopProgressUpdates();
                    playerFragment.setStatus("Buffering");
                    return;
                } else if (state == 3) {
                    AppLog.logInfo(tag, "播放器状态: READY");
                    View view3 = playerFragment.loadingIndicator;
                    view3.setVisibility(View.GONE);
                    View view4 = playerFragment.errorText;
                    view4.setVisibility(View.GONE);
                    playerFragment.setStatus("LIVE");
                    playerFragment.resetState();
                    // Ready clears bufferStartTime and stamps lastReadyTime with the current
                    // wall-clock time before the next job is scheduled.
                    playerFragment.bufferStartTime = 0L;
                    playerFragment.lastReadyTime = System.currentTimeMillis();
                    // The DeferredTask in mode 18 is stored in fpsUpdateTask, so the fragment
                    // keeps a reference to the pending callback, and it runs after
                    // fpsUpdateInterval milliseconds.
                    DeferredTask progressTask = new DeferredTask(playerFragment, 18);
                    playerFragment.fpsUpdateTask = progressTask;
                    Handler handler = playerFragment.handler;
                    handler.postDelayed(progressTask, playerFragment.fpsUpdateInterval);
                    return;
                } else if (state == 4) {
                    AppLog.logDebug(tag, "播放器状态: ENDED");
                    playerFragment.setStatus("Ended");
                    playerFragment.resetState();
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void I(boolean isPlaying) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NativePlayerActivity playerActivity = (NativePlayerActivity) target;
                i0.E_2 player = playerActivity.player;
                if (isPlaying) {
                    AppLog.logInfo(playerActivity.tag, ">>> 播放成功开始");
                    playerActivity.setStatus("LIVE");
                    return;
                } else if (player != null && player.K() == 3) {
                    AppLog.logDebug(playerActivity.tag, "播放暂停");
                    playerActivity.setStatus("Paused");
                    return;
                } else {
                    return;
                }
            default:
                PlayerFragment playerFragment = (PlayerFragment) target;
                i0.E_2 fragmentPlayer = playerFragment.player;
                if (isPlaying) {
                    AppLog.logInfo(playerFragment.tag, ">>> 播放成功开始");
                    playerFragment.setStatus("LIVE");
                    // The fragment also posts a DeferredTask in mode 23 to run three seconds after
                    // playback starts.
                    playerFragment.handler.postDelayed(new DeferredTask(playerFragment, 23), 3000L);
                    return;
                } else if (fragmentPlayer != null && fragmentPlayer.K() == 3) {
                    playerFragment.setStatus("Paused");
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void a(b0.d0_2 videoSize) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NativePlayerActivity playerActivity = (NativePlayerActivity) target;
                // Width and height come from fields a and b of the size event and are stored
                // before the info line is rebuilt.
                playerActivity.videoWidth = videoSize.a;
                playerActivity.videoHeight = videoSize.b;
                AppLog.logDebug(playerActivity.tag, "视频尺寸: " + playerActivity.videoWidth + "x" + playerActivity.videoHeight);
                playerActivity.runOnUiThread(new PlayerUiTask(playerActivity,1));
                return;
            default:
                PlayerFragment playerFragment = (PlayerFragment) target;
                playerFragment.videoWidth = videoSize.a;
                playerFragment.videoHeight = videoSize.b;
                AppLog.logDebug(playerFragment.tag, "视频尺寸: " + playerFragment.videoWidth + "x" + playerFragment.videoHeight);
                playerFragment.refreshInfo();
                return;
        }
    }

    @Override
    public final void d(b0.G_2 error) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NativePlayerActivity playerActivity = (NativePlayerActivity) target;
                AppLog.logError(playerActivity.tag, ">>> 播放器错误: " + error.getMessage() + ", 错误码: " + error.i, error);
                Throwable cause = error.getCause();
                if (cause != null) {
                    AppLog.logError(playerActivity.tag, "错误原因: " + cause.getMessage(), cause);
                }
                // The activity shows the error and marks itself Offline at once, with no retry.
                playerActivity.showError("Error: " + error.getMessage());
                playerActivity.setStatus("Offline");
                return;
            default:
                PlayerFragment playerFragment = (PlayerFragment) target;
                Handler handler = playerFragment.handler;
                String tag = playerFragment.tag;
                AppLog.logError(tag, ">>> 播放器错误: " + error.getMessage() + ", 错误码: " + error.i + ", URL: " + playerFragment.currentUrl, error);
                Throwable cause2 = error.getCause();
                if (cause2 != null) {
                    AppLog.logError(tag, "错误原因: " + cause2.getMessage(), cause2);
                }
                int retryCount = playerFragment.retryCount;
                int maxRetries = playerFragment.maxRetries;
                // Example: with maxRetries 3 and retryCount 0, three errors in a row each schedule
                // a retry, logged as 1/3, 2/3 and 3/3. A fourth error finds retryCount equal to
                // maxRetries and falls through to source switching, unless retryCount was reset in
                // between.
                if (retryCount < maxRetries) {
                    int nextRetry = retryCount + 1;
                    playerFragment.retryCount = nextRetry;
                    AppLog.logWarning(tag, "播放错误，尝试重试 (" + nextRetry + "/" + maxRetries + ")");
                    playerFragment.setStatus("Retrying");
                    playerFragment.stopProgressUpdates();
                    DeferredTask pendingRetry = playerFragment.retryTask;
                    // Any retry still pending is removed first, so errors in quick succession
                    // leave only one retry queued.
                    if (pendingRetry != null) {
                        handler.removeCallbacks(pendingRetry);
                    }
                    DeferredTask retryTask = new DeferredTask(playerFragment, 22);
                    playerFragment.retryTask = retryTask;
                    // The new task is also stored in retryTask so that the next error can cancel
                    // it, and it runs after retryDelayMs.
                    handler.postDelayed(retryTask, playerFragment.retryDelayMs);
                    return;
                }
                // Retries used up: try the other sources when there are any.
                List sources = playerFragment.getAvailableSources();
                // With one source or none there is nothing to switch to, so the error is shown and
                // the status becomes Offline.
                if (sources.size() <= 1) {
                    playerFragment.showError("播放失败: " + error.getMessage());
                    playerFragment.setStatus("Offline");
                    return;
                }
                AppLog.logInfo(tag, "重试次数用完，开始自动检测其他源 (共" + sources.size() + "个源)");
                playerFragment.autoSwitching = true;
                playerFragment.setStatus("自动切换源...");
                playerFragment.stopProgressUpdates();
                // The scan runs on a new Thread through UiTask in mode 3, with the source list and
                // the error. autoSwitching is set to true before the thread starts.
                new Thread(new UiTask(playerFragment, sources, error, 3)).start();
                return;
        }
    }
}
