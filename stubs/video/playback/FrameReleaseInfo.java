// Stand-in for media3's VideoFrameReleaseControl.FrameReleaseInfo: the release time a scheduled frame gets.
package video.playback;

public final class FrameReleaseInfo {
  public long releaseTimeNs;
}
