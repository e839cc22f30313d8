// Stand-in for media3's VideoFrameReleaseControl: picks each frame's release action from how early it is.
package video.playback;

import java.util.function.LongSupplier;

import android.os.SystemClock;

public class FrameReleaseControl {
  /** 0-2: no frame rendered yet (or since a reset); 3: first frame rendered. */
  public int firstFrameState;
  public long lastReleaseRealtimeUs;
  public final LongSupplier clock = SystemClock::elapsedRealtime;

  public void lowerFirstFrameState(int state) {
    firstFrameState = Math.min(firstFrameState, state);
  }

  /**
   * 0 render now (first frame), 1 render at info.releaseTimeNs, 2 drop (over 30 ms late), 4 try
   * again later (over 50 ms early).
   */
  public int getFrameReleaseAction(long presentationTimeUs, long positionUs, long elapsedRealtimeUs,
      long streamOffsetUs, boolean decodeOnly, boolean lastFrame, FrameReleaseInfo info) {
    // Unlike media3, this stub ignores streamOffsetUs, decodeOnly and lastFrame, so decode-only
    // frames are never skipped.
    if (firstFrameState != 3) return 0;
    // The position has moved on since elapsedRealtimeUs was sampled.
    long earlyUs = presentationTimeUs - positionUs - (clock.getAsLong() * 1000 - elapsedRealtimeUs);
    if (earlyUs < -30_000) return 2;
    if (earlyUs > 50_000) return 4;
    info.releaseTimeNs = System.nanoTime() + earlyUs * 1000;
    return 1;
  }
}
