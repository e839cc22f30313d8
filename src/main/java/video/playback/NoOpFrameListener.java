/*
 * Frame metadata listener that does nothing when a frame is about to be rendered.
 */
package video.playback;

import android.media.MediaFormat;

import media.TrackFormat;

public final class NoOpFrameListener implements FrameMetadataListener {
  @Override
  public final void onVideoFrameAboutToBeRendered(
      long presentationTimeUs,
      long releaseTimeNs,
      TrackFormat format,
       MediaFormat mediaFormat) {}
}
