/*
 * Applies one ScreenState to a screen's view tree. The loading overlay follows the constructor
 * flag, and the no-signal and no-channel overlays are always hidden. Then one of four cases is
 * shown, checked in order: no channel, error, loading, or the normal state. Every view is looked
 * up under root and may be absent, so each update is null-checked. In the three channel cases the
 * info layout follows activity.controlsVisible, read when the task runs.
 */
package app.iptv.ui;

import app.iptv.R;

// 把一个屏幕的状态写到它的视图上
public final class StateViewUpdater implements java.lang.Runnable {
    /**
     * loading and isPlaying are fixed when the task is built, while screenState fields are read
     * when it runs.
     */
    public StateViewUpdater(final android.view.View root, final boolean loading, final ScreenState screenState, final MultiScreenState activity, final boolean isPlaying) {
        this.root = root;
        this.loading = loading;
        this.screenState = screenState;
        this.activity = activity;
        this.isPlaying = isPlaying;
    }

    @Override
    public final void run() {
        android.view.View loadingOverlay = root.findViewById(R.id.loading_overlay);
        if (loadingOverlay != null) {
            // The overlay follows the constructor flag, not screenState.isLoading.
            loadingOverlay.setVisibility(loading ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        android.view.View noSignalOverlay = root.findViewById(R.id.no_signal_overlay);
        if (noSignalOverlay != null) {
            noSignalOverlay.setVisibility(android.view.View.GONE);
        }
        android.view.View noChannelOverlay = root.findViewById(R.id.no_channel_overlay);
        if (noChannelOverlay != null) {
            noChannelOverlay.setVisibility(android.view.View.GONE);
        }
        android.widget.ProgressBar loadingProgress = root.findViewById(R.id.loading_progress);
        android.view.View errorState = root.findViewById(R.id.error_state);
        android.view.View errorLayout = root.findViewById(R.id.error_layout);
        android.view.View infoLayout = root.findViewById(R.id.info_layout);
        android.widget.TextView channelName = root.findViewById(R.id.channel_name);
        android.view.View resolutionLayout = root.findViewById(R.id.resolution_layout);
        android.widget.TextView resolutionText = root.findViewById(R.id.resolution_text);
        android.widget.ImageView previewIcon = root.findViewById(R.id.preview_icon);
        android.widget.TextView statusText = root.findViewById(R.id.status_text);
        android.widget.ImageView statusIcon = root.findViewById(R.id.status_icon);
        // The cases are checked in order, so a screen with no channel shows the empty state even
        // if hasError or isLoading is set.
        if (screenState.channelIndex < 0) {
            if (errorState != null) {
                errorState.setVisibility(android.view.View.VISIBLE);
            }
            if (loadingProgress != null) {
                loadingProgress.setVisibility(android.view.View.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(android.view.View.GONE);
            }
            if (infoLayout != null) {
                infoLayout.setVisibility(android.view.View.GONE);
            }
            if (resolutionLayout != null) {
                resolutionLayout.setVisibility(android.view.View.GONE);
            }
            if (statusText != null) {
                // Here loading changes only the status text and the icon tint; when not loading,
                // the text is cleared.
                statusText.setText(loading ? activity.o(R.string.fallback_no_channel) : "");
            }
            if (statusIcon != null) {
                statusIcon.setColorFilter(loading ? 0xFF00BCD4 : 0xFF666666);
            }
        } else if (screenState.hasError) {
            if (errorState != null) {
                errorState.setVisibility(android.view.View.GONE);
            }
            if (loadingProgress != null) {
                loadingProgress.setVisibility(android.view.View.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(android.view.View.VISIBLE);
            }
            if (infoLayout != null) {
                infoLayout.setVisibility(activity.controlsVisible ? android.view.View.VISIBLE : android.view.View.GONE);
            }
            if (channelName != null) {
                channelName.setText(screenState.channelName);
            }
            if (resolutionLayout != null) {
                resolutionLayout.setVisibility(android.view.View.GONE);
            }
        } else if (screenState.isLoading) {
            if (errorState != null) {
                errorState.setVisibility(android.view.View.GONE);
            }
            if (loadingProgress != null) {
                loadingProgress.setVisibility(android.view.View.VISIBLE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(android.view.View.GONE);
            }
            if (infoLayout != null) {
                infoLayout.setVisibility(activity.controlsVisible ? android.view.View.VISIBLE : android.view.View.GONE);
            }
            if (channelName != null) {
                channelName.setText(screenState.channelName);
            }
            if (resolutionLayout != null) {
                resolutionLayout.setVisibility(android.view.View.GONE);
            }
        } else {
            if (errorState != null) {
                errorState.setVisibility(android.view.View.GONE);
            }
            if (loadingProgress != null) {
                loadingProgress.setVisibility(android.view.View.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(android.view.View.GONE);
            }
            if (infoLayout != null) {
                infoLayout.setVisibility(activity.controlsVisible ? android.view.View.VISIBLE : android.view.View.GONE);
            }
            if (channelName != null) {
                channelName.setText(screenState.channelName);
            }
            // Resolution shows only when both sizes are positive, as in 1920x1080; the preview
            // icon then follows isPlaying.
            if (screenState.videoWidth > 0 && screenState.videoHeight > 0) {
                if (resolutionLayout != null) {
                    resolutionLayout.setVisibility(android.view.View.VISIBLE);
                }
                if (resolutionText != null) {
                    resolutionText.setText(screenState.videoWidth + "x" + screenState.videoHeight);
                }
                if (previewIcon != null) {
                    previewIcon.setVisibility(isPlaying ? android.view.View.VISIBLE : android.view.View.GONE);
                }
            } else if (isPlaying) {
                if (resolutionLayout != null) {
                    resolutionLayout.setVisibility(android.view.View.VISIBLE);
                }
                if (resolutionText != null) {
                    resolutionText.setText("");  // 不显示 "加载中" 文字
                }
                if (previewIcon != null) {
                    previewIcon.setVisibility(android.view.View.VISIBLE);
                }
            } else {
                // With no size and no playback, the resolution row is hidden and previewIcon is
                // left unchanged.
                if (resolutionLayout != null) {
                    resolutionLayout.setVisibility(android.view.View.GONE);
                }
            }
        }
    }

    public final android.view.View root;
    public final boolean loading;
    public final ScreenState screenState;
    public final MultiScreenState activity;
    public final boolean isPlaying;
}
