/*
 * Contract for a video output stage. It is configured with an input format, a stream offset, a
 * timestamp adjustment and effects, and it is given an output surface. It then takes frames
 * through queueFrame and renderFrame, with control over playback position, speed, enabled state
 * and output start and stop.
 */
package video.playback;

import android.view.Surface;

import media.TrackFormat;
import mediautil.SurfaceSize;

import java.util.List;

public interface VideoSink {
  void configure(
       TrackFormat inputFormat,
      long outputStreamOffsetUs,
      int inputBufferTimestampAdjustmentUs,
       List videoEffects);

  void setEnabled(boolean enabled);

  void setOutputSurface(Surface outputSurfaceInfo, SurfaceSize outputResolution);

  Surface getSurface();

  void clearOutput();

  void flush();

  void release();

  void setFrameListener(FrameMetadataListener listener);

  boolean setHoldFrames(boolean holdFrames);

  void setMode(int mode);

  void setOutputs(List videoSinks);

  boolean isReady();

  void setPlaybackPosition(long positionUs);

  void drop();

  void stopOutput();

  void startOutput();

  boolean isEnded();

  void setPlaybackSpeed(float speed);

  /**
   * renderFrame is the only method declared to throw, and it reports failures as CodecException,
   * which carries the track format involved.
   */
  void renderFrame(long positionUs, long renderTimeNs)
      throws CodecException;

  void resetFrames();

  boolean supportsFormat(TrackFormat format);

  void setSkipFrames(boolean skipFrames);

  boolean queueFrame(long oberlayId, PendingRelease flusher);

  void setListener(SinkListener listener);
}
