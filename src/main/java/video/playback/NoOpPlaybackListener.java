/*
 * Playback listener that keeps every interface default, so all of its callbacks do nothing.
 */
package video.playback;

public final class NoOpPlaybackListener implements PlaybackListener {}
