// Stand-in for media3's VideoFrameMetadataListener: told about each frame just before it renders.
package video.playback;

import android.media.MediaFormat;

import media.TrackFormat;

public interface FrameMetadataListener {
  void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, TrackFormat format, MediaFormat mediaFormat);
}
