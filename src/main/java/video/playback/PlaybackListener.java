/*
 * Playback callbacks that default to doing nothing; NO_OP is a shared instance that overrides none
 * of them.
 */
package video.playback;

import media.PlayerScreen;

public interface PlaybackListener {
  NoOpPlaybackListener NO_OP = new NoOpPlaybackListener();

  default void onFrameRendered(PlayerScreen format) {}

  default void onStarted() {}

  default void onStopped() {}

  default void onReset() {}
}
