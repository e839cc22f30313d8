/*
 * Drains queued frame presentation times in order, asking FrameReleaseControl what to do with each
 * one and then rendering or dropping the matching buffer held by the VideoOutputController that
 * owns the dispatcher. For each frame, a changed stream offset found in timestamps lowers the
 * renderer's first-frame state. A new video size found in formats rebuilds a raw-video TrackFormat
 * on the dispatcher and posts a size task. Listener callbacks go through the controller's listener
 * executor, while the frame metadata listener and the buffer release are called directly.
 */
package video.playback;

import android.os.SystemClock;

import collect.LongQueue;
import dispatch.Dispatcher;
import media.MimeTypeUtil;
import media.PlayerScreen;
import media.TrackFormat;
import media.TrackFormatBuilder;
import mediautil.MediaUtil;
import timed.TimestampedQueue;

import java.util.NoSuchElementException;

public final class FrameRenderLoop {
  public final Dispatcher host;
  public final FrameReleaseControl renderer;
  /**
   * Presentation times of queued frames, oldest at the head; drainFrames consumes them one for one
   * with the controller's pendingReleases.
   */
  public final LongQueue frameBuffer;
  /**
   * Video sizes keyed by the time they take effect, looked up with pollFloor when a frame is
   * rendered.
   */
  public final TimestampedQueue formats;
  /**
   * Stream offsets keyed by time; a looked-up entry that differs from streamOffset replaces it.
   */
  public final TimestampedQueue timestamps;
  public final FrameReleaseInfo frameQueue;
  public long streamOffset;
  /**
   * Last size reported; it starts as PlayerScreen.EMPTY, and EMPTY entries found in formats never
   * replace it.
   */
  public PlayerScreen currentFormat;
  public long startTime;
  public long lastFrameTime;
  public long lastEventTime;

  public FrameRenderLoop(Dispatcher host, FrameReleaseControl renderer) {
    this.host = host;
    this.renderer = renderer;
    frameQueue = new FrameReleaseInfo();
    formats = new TimestampedQueue();
    timestamps = new TimestampedQueue();
    LongQueue queue = new LongQueue();
    // Capacity is a power of two so indices can wrap with a mask.
    int capacity = 16;
    // bitCount(16) is 1, so this branch is skipped: capacity stays 16 and the mask is 15.
    if (Integer.bitCount(16) != 1) {
      capacity = Integer.highestOneBit(15) << 1;
    }
    queue.head = 0;
    queue.tail = -1;
    queue.size = 0;
    queue.elements = new long[capacity];
    queue.capacityMask = capacity - 1;
    frameBuffer = queue;
    // All three times start at the same initial value, one above Long.MIN_VALUE.
    lastEventTime = -9223372036854775807L;
    currentFormat = PlayerScreen.EMPTY;
    lastFrameTime = -9223372036854775807L;
    this.startTime = -9223372036854775807L;
  }

  /**
   * Keeps going until the queue is empty or the renderer returns action 4 or 5. Any action outside
   * 0 to 5 throws.
   */
  public final void drainFrames(long positionUs, long elapsedRealtimeUs) {
    Dispatcher host = this.host;
    VideoOutputController controller = (VideoOutputController) host.owner;
    while (true) {
      LongQueue queue = frameBuffer;
      int count = queue.size;
      if (count == 0) {
        return;
      }
      if (count == 0) {
        throw new NoSuchElementException();
      }
      // The head is only read here, not removed, so actions 4 and 5 can leave the frame queued.
      long presentationTimeUs = ((long[]) queue.elements)[queue.head];
      Long offset = (Long) timestamps.pollFloor(presentationTimeUs);
      // A null floor entry keeps the current offset. A different offset takes over and lowers the
      // first-frame state to 2, so the next rendered frame notifies listeners again.
      if (offset != null && offset.longValue() != streamOffset) {
        streamOffset = offset;
        renderer.lowerFirstFrameState(2);
      }
      long offsetUs = streamOffset;
      int action = renderer.getFrameReleaseAction(
          presentationTimeUs, positionUs, elapsedRealtimeUs, offsetUs, false, false, frameQueue);
      boolean notifyFirstFrame = true;
      // Actions 0 and 1 render, 2 and 3 drop, 4 records the frame time and 5 does not; both leave the
      // frame queued until the next call (going on would ask again for the same frame forever).
      if (action != 0 && action != 1) {
        if (action != 2 && action != 3) {
          if (action != 4) {
            if (action != 5) {
              throw new IllegalStateException(String.valueOf(action));
            }
            return;
          }
          lastFrameTime = presentationTimeUs;
          return;
        }
        // Frame is dropped or skipped.
        lastFrameTime = presentationTimeUs;
        // A dropped frame consumes the head time and the oldest PendingRelease together and calls
        // dropFrame on that buffer; the loop then moves to the next frame.
        queue.removeFirst();
        controller.listenerExecutor.execute(new ListenerCallTask(host, 1));
        PendingRelease release = (PendingRelease) controller.pendingReleases.remove();
        release.renderer.dropFrame(release.decoder, release.bufferIndex);
        continue;
      }
      lastFrameTime = presentationTimeUs;
      // Action 0 releases at the current time, and action 1 at the release time held in
      // frameQueue, which was passed to getFrameReleaseAction.
      boolean renderNow = action == 0;
      long frameTimeUs = queue.removeFirst();
      PlayerScreen videoSize = (PlayerScreen) this.formats.pollFloor(frameTimeUs);
      // Only a non-empty size that differs from currentFormat is reported, such as 1920x1080 after
      // 1280x720. Seeing the same size again posts nothing.
      if (videoSize != null && !videoSize.equals(PlayerScreen.EMPTY) && !videoSize.equals(this.currentFormat)) {
        this.currentFormat = videoSize;
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.width = videoSize.width;
        builder.height = videoSize.height;
        builder.sampleMimeType = MimeTypeUtil.normalize("video/raw");
        // host.format keeps the new raw-video format, so later frames hand it to the metadata
        // listener.
        host.format = new TrackFormat(builder);
        controller.listenerExecutor.execute(new VideoSizeTask(host, 0, videoSize));
      }
      long releaseTimeNs = renderNow ? System.nanoTime() : frameQueue.releaseTimeNs;
      // Example: state 2 after an offset change leaves notifyFirstFrame true, so kind 0 is posted.
      // Setting the state to 3 then silences later frames until it is lowered again.
      if (renderer.firstFrameState == 3) {
        notifyFirstFrame = false;
      }
      renderer.firstFrameState = 3;
      renderer.clock.getClass();
      // The release is stamped with the elapsed-realtime clock, converted to microseconds.
      renderer.lastReleaseRealtimeUs = MediaUtil.msToUs(SystemClock.elapsedRealtime());
      if (notifyFirstFrame && controller.output != null) {
        controller.listenerExecutor.execute(new ListenerCallTask(host, 0));
      }
      TrackFormat format = (TrackFormat) host.format;
      // Without a stored format, an empty TrackFormat is passed, so the listener is never handed
      // null here.
      if (format == null) {
        TrackFormatBuilder builder = new TrackFormatBuilder();
        format = new TrackFormat(builder);
      }
      // The metadata listener runs on this thread before the buffer is released, with the same
      // releaseTimeNs that renderFrame receives.
      controller.frameMetadataListener.onVideoFrameAboutToBeRendered(frameTimeUs, releaseTimeNs, format, null);
      PendingRelease release = (PendingRelease) controller.pendingReleases.remove();
      release.renderer.renderFrame(release.decoder, release.bufferIndex, releaseTimeNs);
    }
  }
}
