/*
 * Gathers the player screen's small jobs into one Runnable picked by an integer id: a rewind step,
 * fading out the control bars, hiding the EPG panel, sampling network speed and frame rate,
 * ticking the clock and progress bar, rebuilding the info badges, replaying the current URL and
 * resetting the retry count. Ids 3, 12, 18 and 20 end by re-posting the task held in the screen's
 * matching field, not this instance, so that field must be set before their first run. Ids 3 and
 * 20 send their view changes to the activity's UI thread as further task ids.
 */
package app.iptv.ui;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import engine.DecoderStats;
import engine.VideoEngine;
import media.PlayerBase;
import widget.ChannelViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several screen actions, chosen by taskId, always against the owning PlayerFragment.
 * Several ids re-post themselves through the screen's handler, so each of those loops keeps
 * running until its task object is removed from that handler.
 */
public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run. Any value outside 0 to 22, negatives included, runs the default
     * check that resets the retry count.
     */
    public final int taskId;
    public final PlayerFragment owner;

    public DeferredTask(PlayerFragment self, int taskId) {
        this.taskId = taskId;
        this.owner = self;
    }

    @Override
    public final void run() {
        PlayerFragment self = this.owner;
        switch (this.taskId) {
            case 0:
                View progressContainer = self.progressContainer;
                if (progressContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressContainer");
                    throw null;
                }
                // Rewind only applies while the progress overlay is visible;
                // otherwise the key does nothing.
                if (progressContainer.getVisibility() == View.VISIBLE) {
                    VideoEngine rewindPlayer = self.player;
                    if (rewindPlayer != null) {
                        long currentPosition = rewindPlayer.getCurrentPosition();
                        // The step is in seconds and positions are in milliseconds. At 4000 ms
                        // with a 10 s step the target is -6000, which is clamped to 0 so the seek
                        // never lands before the start.
                        long target = currentPosition - self.seekStepSeconds * 1000;
                        if (target < 0) {
                            target = 0;
                        }
                        rewindPlayer.seekTo(target, 5);
                        Log.d(self.tag, "短按左键快退: " + PlayerFragment.formatTime(currentPosition) + " -> " + PlayerFragment.formatTime(target) + " (-" + self.seekStepSeconds + "s)");
                    }
                    // The overlay is refreshed even without a player, so each press while it is
                    // visible redraws it.
                    self.refreshProgressOverlay();
                }
                return;
            case 1:
                // Pinned controls are left alone. Otherwise controlsVisible is cleared before the
                // fades start, because the fade-end actions, ids 6 and 7, test that flag.
                if (!self.controlsPinned) {
                    self.controlsVisible = false;
                    View topBar = self.topBar;
                    if (topBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("topBar");
                        throw null;
                    }
                    // The views are set GONE only at the end of a 200 ms fade to zero alpha. If
                    // controlsVisible is true again by then, ids 6 and 7 leave the bars in the
                    // layout.
                    topBar.animate().alpha(0.0f).setDuration(200L).withEndAction(new DeferredTask(self, 6)).start();
                    View bottomBar = self.bottomBar;
                    if (bottomBar != null) {
                        bottomBar.animate().alpha(0.0f).setDuration(200L).withEndAction(new DeferredTask(self, 7)).start();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                        throw null;
                    }
                }
                return;
            case 2:
                try {
                    // A null root view skips the hide. Any Exception, including the
                    // uninitialized-property one thrown below, is caught and ignored.
                    if (self.rootView != null) {
                        View epgContainer = self.epgContainer;
                        if (epgContainer != null) {
                            epgContainer.setVisibility(View.GONE);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("epgContainer");
                            throw null;
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                // With display off, the speed view is hidden through id 10, but the loop below
                // still re-posts. Turning showNetworkSpeed on later therefore resumes sampling
                // without a restart.
                if (self.showNetworkSpeed) {
                    try {
                        long totalRxBytes = TrafficStats.getTotalRxBytes();
                        long speedSampleTime = System.currentTimeMillis();
                        long speedElapsed = speedSampleTime - self.lastSpeedSampleTime;
                        long previousRxBytes;
                        String speed;
                        // A rate needs a positive interval and a positive previous byte count;
                        // otherwise a placeholder is shown and this reading only becomes the
                        // baseline. previousRxBytes is assigned only when the interval test
                        // passes.
                        if (speedElapsed > 0 && (previousRxBytes = self.lastRxBytes) > 0) {
                            // Bytes received over the interval are scaled to one second. For
                            // example, 3,145,728 bytes in 1500 ms gives 2,097,152 B/s, which is
                            // 2048 KB/s or 2.0 MB/s, so it shows in MB/s. 51,200 bytes in 1000 ms
                            // is under 1 MB/s and shows as 50 KB/s.
                            double bytesPerSecond = (totalRxBytes - previousRxBytes) * 1000.0 / speedElapsed;
                            double kilobytesPerSecond = bytesPerSecond / 1024.0;
                            double megabytesPerSecond = kilobytesPerSecond / 1024.0;
                            if (megabytesPerSecond >= 1.0) {
                                // String.format uses the default locale, so the decimal separator
                                // follows the device settings.
                                speed = String.format("↓%.1f MB/s", megabytesPerSecond);
                            } else if (kilobytesPerSecond >= 1.0) {
                                speed = String.format("↓%.0f KB/s", kilobytesPerSecond);
                            } else {
                                speed = String.format("↓%.0f B/s", bytesPerSecond);
                            }
                        } else {
                            speed = "↓--";
                        }
                        // The baseline advances on every successful read, placeholder rounds
                        // included, so the next tick compares against this one.
                        self.lastRxBytes = totalRxBytes;
                        self.lastSpeedSampleTime = speedSampleTime;
                        Activity speedActivity = self.getActivity();
                        if (speedActivity != null) {
                            // The text change goes to the UI thread as StatusUpdateTask id 1. With
                            // no attached activity the update is dropped, but the loop continues.
                            speedActivity.runOnUiThread(new StatusUpdateTask(self, speed, 1));
                        }
                    } catch (Exception e) {
                        Log.d(self.tag, "Failed to update network speed: " + e.getMessage());
                        Activity errorActivity = self.getActivity();
                        if (errorActivity != null) {
                            // A failed read hides the speed view through id 11 and leaves the
                            // previous baseline in place.
                            errorActivity.runOnUiThread(new DeferredTask(self, 11));
                        }
                    }
                } else {
                    Activity hideActivity = self.getActivity();
                    if (hideActivity != null) {
                        hideActivity.runOnUiThread(new DeferredTask(self, 10));
                    }
                }
                // If speedUpdateTask is null, checkNotNull throws here instead of scheduling the
                // next sample.
                Handler speedHandler = self.handler;
                DeferredTask speedTask = self.speedUpdateTask;
                Intrinsics.checkNotNull(speedTask);
                speedHandler.postDelayed(speedTask, self.speedUpdateInterval);
                return;
            case 4:
                // Ids 4 and 5 play or pause the player, and do nothing when there is none.
                PlayerBase playPlayer = self.player;
                if (playPlayer != null) {
                    playPlayer.play();
                    return;
                }
                return;
            case 5:
                PlayerBase pausePlayer = self.player;
                if (pausePlayer != null) {
                    pausePlayer.pause();
                    return;
                }
                return;
            case 6:
                // This is checked again at fade end because controlsVisible may have changed since
                // id 1 started the animation; if it is now true, the top bar stays in the layout.
                if (!self.controlsVisible) {
                    View hiddenTopBar = self.topBar;
                    if (hiddenTopBar != null) {
                        hiddenTopBar.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("topBar");
                        throw null;
                    }
                }
                return;
            case 7:
                // Same end-of-fade check for the bottom bar.
                if (!self.controlsVisible) {
                    View hiddenBottomBar = self.bottomBar;
                    if (hiddenBottomBar != null) {
                        hiddenBottomBar.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                        throw null;
                    }
                }
                return;
            case 8:
                RecyclerView categoryList = self.categoryList;
                if (categoryList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // Focuses the first category row only if C returns a holder; otherwise nothing is
                // focused and no error is raised.
                ChannelViewHolder categoryHolder = categoryList.C(0);
                if (categoryHolder == null) {
                    return;
                }
                View categoryItem = categoryHolder.itemView;
                if (categoryItem != null) {
                    categoryItem.requestFocus();
                    return;
                }
                return;
            case 9:
                // A new formatter is built on each tick, using the device locale and a 24-hour
                // pattern, so 2:05:09 PM shows as 14:05:09.
                DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                TextView clockText = self.clockText;
                if (clockText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clockText");
                    throw null;
                }
                clockText.setText(timeFormat.format(new Date()));
                View clockView = self.clockText;
                if (clockView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clockText");
                    throw null;
                }
                // Visibility is applied on every tick, so a change to showClock shows up within
                // one clock interval.
                clockView.setVisibility(self.showClock ? View.VISIBLE : View.GONE);
                return;
            case 10:
                // Ids 10 and 11 both hide the speed text: id 3 sends 10 when display is off and 11
                // after a failed sample.
                View speedView = self.speedText;
                if (speedView != null) {
                    speedView.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("speedText");
                    throw null;
                }
            case 11:
                View speedErrorView = self.speedText;
                if (speedErrorView != null) {
                    speedErrorView.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("speedText");
                    throw null;
                }
            case 12:
                VideoEngine progressPlayer = self.player;
                if (progressPlayer != null) {
                    long position = progressPlayer.getCurrentPosition();
                    long duration = progressPlayer.getDuration();
                    // Skipped while the duration is zero or negative, which also keeps the
                    // division below from dividing by zero; the loop still re-posts.
                    if (duration > 0) {
                        // Multiplying before dividing keeps whole percents. For example, 90,000 ms
                        // of 3,600,000 ms gives 9,000,000 / 3,600,000 = 2, with the 2.5 truncated.
                        int percent = (int) ((100 * position) / duration);
                        ProgressBar progressBar = self.progressBar;
                        if (progressBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                            throw null;
                        }
                        progressBar.setProgress(percent);
                        TextView progressCurrent = self.progressCurrent;
                        if (progressCurrent == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressCurrent");
                            throw null;
                        }
                        progressCurrent.setText(PlayerFragment.formatTime(position));
                        TextView progressDuration = self.progressDuration;
                        if (progressDuration == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressDuration");
                            throw null;
                        }
                        progressDuration.setText(PlayerFragment.formatTime(duration));
                    }
                }
                // If progressUpdateTask is null, checkNotNull throws instead of scheduling the
                // next update.
                Handler progressHandler = self.handler;
                DeferredTask progressTask = self.progressUpdateTask;
                Intrinsics.checkNotNull(progressTask);
                progressHandler.postDelayed(progressTask, self.progressUpdateInterval);
                return;
            case 13:
                // Ids 13 to 15 only clear isSwitching; id 16 also hides the loading indicator and
                // the error text.
                self.isSwitching = false;
                return;
            case 14:
                self.isSwitching = false;
                return;
            case 15:
                self.isSwitching = false;
                return;
            case 16:
                self.isSwitching = false;
                View loadingIndicator = self.loadingIndicator;
                if (loadingIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
                loadingIndicator.setVisibility(View.GONE);
                View errorText = self.errorText;
                if (errorText != null) {
                    errorText.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("errorText");
                    throw null;
                }
            case 17:
                RecyclerView channelList = self.channelList;
                if (channelList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelList");
                    throw null;
                }
                // Same as id 8, but for the first channel row: nothing is focused when C returns
                // no holder.
                ChannelViewHolder channelHolder = channelList.C(0);
                if (channelHolder == null) {
                    return;
                }
                View channelItem = channelHolder.itemView;
                if (channelItem != null) {
                    channelItem.requestFocus();
                    return;
                }
                return;
            case 18:
                VideoEngine fpsPlayer = self.player;
                if (fpsPlayer != null) {
                    if (fpsPlayer.isPlaying()) {
                        long fpsSampleTime = System.currentTimeMillis();
                        long fpsElapsed = fpsSampleTime - self.lastFpsSampleTime;
                        // Samples at most every 800 ms. A shorter gap skips straight to the
                        // re-post and keeps the old baseline, so short intervals accumulate until
                        // the threshold is reached.
                        if (fpsElapsed >= 800) {
                            try {
                                // Any exception from checkThread or from reading the counters is
                                // logged and leaves the baseline unchanged, so the next sample
                                // spans a longer interval.
                                fpsPlayer.checkThread();
                                DecoderStats stats = fpsPlayer.videoCounters;
                                if (stats != null) {
                                    long renderedFrames = stats.renderedFrames;
                                    long lastFrames = self.lastFrameCount;
                                    // A rate needs a nonzero earlier count and growth since then;
                                    // otherwise this count just becomes the new baseline.
                                    if (lastFrames > 0 && renderedFrames > lastFrames) {
                                        // New frames per elapsed millisecond are scaled to a
                                        // second: 50 frames in 1000 ms is 50 fps, and 24 in 800 ms
                                        // is 30 fps. Results outside 10 to 120 are ignored but
                                        // still advance the baseline.
                                        float fps = (renderedFrames - lastFrames) * 1000.0f / fpsElapsed;
                                        if (fps >= 10.0f && fps <= 120.0f) {
                                            self.currentFps = fps;
                                            self.refreshInfo();
                                        }
                                    }
                                    self.lastFrameCount = renderedFrames;
                                    self.lastFpsSampleTime = fpsSampleTime;
                                }
                            } catch (Exception e) {
                                Log.d(self.tag, "Failed to calculate FPS: " + e.getMessage());
                            }
                        }
                    } else {
                        // While not playing, the baseline resets, so the first sample after
                        // playback resumes only records a count and never spans the pause.
                        self.lastFpsSampleTime = System.currentTimeMillis();
                        self.lastFrameCount = 0L;
                    }
                }
                Handler fpsHandler = self.handler;
                DeferredTask fpsTask = self.fpsUpdateTask;
                Intrinsics.checkNotNull(fpsTask);
                // If fpsUpdateTask is null, checkNotNull throws instead of re-posting.
                fpsHandler.postDelayed(fpsTask, self.fpsUpdateInterval);
                return;
            case 19:
                Toast.makeText(self.requireContext(), self.getString(R.string.single_source), Toast.LENGTH_SHORT).show();
                return;
            case 20:
                Activity clockActivity = self.getActivity();
                if (clockActivity != null) {
                    // The clock text change goes to the UI thread as id 9 and is dropped while no
                    // activity is attached, but the tick re-posts either way.
                    clockActivity.runOnUiThread(new DeferredTask(self, 9));
                }
                Handler clockHandler = self.handler;
                DeferredTask clockTask = self.clockUpdateTask;
                Intrinsics.checkNotNull(clockTask);
                // If clockUpdateTask is null, checkNotNull throws instead of scheduling the next
                // tick.
                clockHandler.postDelayed(clockTask, self.clockUpdateInterval);
                return;
            case 21:
                // Collects the info line parts in the order resolution, whole-number fps, decoder
                // label, joined by " · ". For example, 1920x1080 · 25fps is followed by the
                // decoder string.
                ArrayList infoParts = new ArrayList();
                int width = self.videoWidth;
                int height = self.videoHeight;
                if (width > 0 && height > 0) {
                    StringBuilder resolution = new StringBuilder();
                    resolution.append(width);
                    resolution.append('x');
                    resolution.append(height);
                    infoParts.add(resolution.toString());
                }
                float fps = self.currentFps;
                if (fps > 0.0f) {
                    StringBuilder fpsLabel = new StringBuilder();
                    // The cast truncates, so 29.97 fps shows as 29.
                    fpsLabel.append((int) fps);
                    fpsLabel.append("fps");
                    infoParts.add(fpsLabel.toString());
                }
                if (self.hardwareDecoder) {
                    String hardwareLabel = self.getString(R.string.decoder_hardware);
                    Intrinsics.checkNotNullExpressionValue(hardwareLabel, "getString(...)");
                    infoParts.add(hardwareLabel);
                } else {
                    String softwareLabel = self.getString(R.string.decoder_software);
                    Intrinsics.checkNotNullExpressionValue(softwareLabel, "getString(...)");
                    infoParts.add(softwareLabel);
                }
                if (infoParts.isEmpty()) {
                    View hiddenInfo = self.videoInfoText;
                    if (hiddenInfo != null) {
                        hiddenInfo.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("videoInfoText");
                        throw null;
                    }
                } else {
                    String info = TextUtils.join(" · ", infoParts);
                    TextView videoInfoText = self.videoInfoText;
                    if (videoInfoText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("videoInfoText");
                        throw null;
                    }
                    videoInfoText.setText(info);
                    View shownInfo = self.videoInfoText;
                    if (shownInfo != null) {
                        shownInfo.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("videoInfoText");
                        throw null;
                    }
                }
                boolean showFps = self.showFps;
                float currentFps = self.currentFps;
                // The separate FPS badge needs both the setting and a measured rate above zero;
                // otherwise it is hidden.
                if (showFps && currentFps > 0.0f) {
                    TextView fpsText = self.fpsText;
                    if (fpsText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fpsText");
                        throw null;
                    }
                    StringBuilder fpsDisplay = new StringBuilder();
                    fpsDisplay.append((int) currentFps);
                    fpsDisplay.append(" FPS");
                    fpsText.setText(fpsDisplay.toString());
                    View shownFps = self.fpsText;
                    if (shownFps != null) {
                        shownFps.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fpsText");
                        throw null;
                    }
                } else {
                    View hiddenFps = self.fpsText;
                    if (hiddenFps != null) {
                        hiddenFps.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fpsText");
                        throw null;
                    }
                }
                // The resolution badge needs the setting and both dimensions positive; otherwise
                // it is hidden.
                if (self.showResolution && self.videoWidth > 0 && self.videoHeight > 0) {
                    String resolutionLabel = self.videoWidth + "x" + self.videoHeight;
                    TextView resolutionText = self.resolutionText;
                    if (resolutionText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resolutionText");
                        throw null;
                    }
                    resolutionText.setText(resolutionLabel);
                    View shownResolution = self.resolutionText;
                    if (shownResolution == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resolutionText");
                        throw null;
                    }
                    shownResolution.setVisibility(View.VISIBLE);
                } else {
                    View hiddenResolution = self.resolutionText;
                    if (hiddenResolution == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resolutionText");
                        throw null;
                    }
                    hiddenResolution.setVisibility(View.GONE);
                }
                if (self.showUserAgent) {
                    String userAgent = self.userAgent;
                    // Short client label derived from the user agent
                    String client;
                    // The first match wins, and system names are tested before clients. So a
                    // browser string containing Windows is labelled Windows, and one with both
                    // Android and Linux is labelled Android. Among strings with none of those,
                    // Chrome with Safari is labelled Chrome, while Chrome with Edge reaches the
                    // Edge test.
                    if (userAgent.startsWith("Wget/")) {
                        client = "Wget";
                    } else if (userAgent.contains("Windows")) {
                        client = "Windows";
                    } else if (userAgent.contains("Macintosh")) {
                        client = "Mac";
                    } else if (userAgent.contains("Android")) {
                        client = "Android";
                    } else if (userAgent.contains("Linux")) {
                        client = "Linux";
                    } else if (userAgent.contains("iPhone") || userAgent.contains("iPad")) {
                        client = "iOS";
                    } else if (userAgent.startsWith("VLC/")) {
                        client = "VLC";
                    } else if (userAgent.startsWith("Lavf/")) {
                        client = "FFmpeg";
                    } else if (userAgent.contains("Chrome") && !userAgent.contains("Edge")) {
                        client = "Chrome";
                    } else if (userAgent.contains("Firefox")) {
                        client = "Firefox";
                    } else if (userAgent.contains("Safari") && !userAgent.contains("Chrome")) {
                        client = "Safari";
                    } else if (userAgent.contains("Edge")) {
                        client = "Edge";
                    } else {
                        // The fallback is the first ten characters, or the whole string if it is
                        // shorter; an empty user agent yields an empty label.
                        client = userAgent.substring(0, Math.min(10, userAgent.length()));
                    }
                    TextView userAgentText = self.userAgentText;
                    if (userAgentText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userAgentText");
                        throw null;
                    }
                    userAgentText.setText(client);
                    View shownUserAgent = self.userAgentText;
                    if (shownUserAgent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userAgentText");
                        throw null;
                    }
                    shownUserAgent.setVisibility(View.VISIBLE);
                } else {
                    View hiddenUserAgent = self.userAgentText;
                    if (hiddenUserAgent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userAgentText");
                        throw null;
                    }
                    hiddenUserAgent.setVisibility(View.GONE);
                }
                return;
            case 22:
                // Replays the current URL through playUrl only when one is set; an empty URL does
                // nothing.
                if (self.currentUrl.length() > 0) {
                    self.playUrl(self.currentUrl);
                    return;
                }
                return;
            default:
                // Any unlisted id: if the player exists and is playing when this runs, retryCount
                // goes back to 0; otherwise nothing changes.
                PlayerBase stablePlayer = self.player;
                if (stablePlayer != null && stablePlayer.isPlaying()) {
                    AppLog.logDebug(self.tag, "播放稳定，重置重试计数");
                    self.retryCount = 0;
                    return;
                }
                return;
        }
    }
}
