/*
 * Drives FrameRenderLoop directly against a hand-filled VideoOutputController and checks, through
 * one ordered log, which frames render, which drop and what listeners hear. Each test queues frame
 * timestamps together with matching pending releases, whose index is the time in milliseconds. It
 * then calls drainFrames with a playback position and reads the log. The size, offset and
 * release-decision inputs come from the loop's format and timestamp tables and from the
 * FrameReleaseControl handed to newLoop.
 */
package video.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;

import dispatch.Dispatcher;
import java.util.ArrayList;
import java.util.List;
import media.PlayerScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The test plays the video sink, queueing frames with their releases, sizes and offsets. */
@RunWith(RobolectricTestRunner.class)
public class FrameRenderLoopTest {
  /**
   * A single ordered log shared by the listener, the frame-metadata callback and the renderer, so
   * the tests can assert the exact interleaving.
   */
  private final List<String> heard = new ArrayList<>();
  /**
   * Must be declared before loop, because field initializers run in order and newLoop writes into
   * controller.
   */
  private final VideoOutputController controller = new VideoOutputController();
  private final FrameRenderLoop loop = newLoop(new FrameReleaseControl());
  /**
   * Elapsed real time in microseconds, taken once per test instance and passed as the loop's
   * clock.
   */
  private final long nowUs = SystemClock.elapsedRealtime() * 1000;

  private FrameRenderLoop newLoop(FrameReleaseControl control) {
    controller.output = new Surface(new SurfaceTexture(false));
    controller.listenerExecutor = new DirectExecutor(1);
    controller.listener = new PlaybackListener() {
      @Override public void onStarted() { heard.add("started"); }
      // This test logs a stop as "dropped", which is how a late frame shows up in the expected
      // lists.
      @Override public void onStopped() { heard.add("dropped"); }
      @Override public void onFrameRendered(PlayerScreen size) { heard.add("size " + size.width + "x" + size.height); }
    };
    // Logs the timestamp and the frame width. The width is -1 in tests that add no format.
    controller.frameMetadataListener = (timeUs, releaseNs, format, mediaFormat) -> heard.add("about " + timeUs + " " + format.width);
    return new FrameRenderLoop(new Dispatcher(controller), control);
  }

  private void queue(long... timesUs) {
    PendingRelease.Renderer renderer = new PendingRelease.Renderer() {
      @Override public void dropFrame(Object decoder, int index) { heard.add("drop " + index); }
      @Override public void renderFrame(Object decoder, int index, long releaseTimeNs) { heard.add("render " + index); }
    };
    for (long timeUs : timesUs) {
      loop.frameBuffer.add(timeUs);
      // The release index is the time in milliseconds, for example 20_000 gives 20, so the log
      // shows which frame was rendered or dropped.
      controller.pendingReleases.add(new PendingRelease(renderer, null, (int) (timeUs / 1000)));
    }
  }

  @Test
  public void framesRenderInOrderWithSizesFromTheirTimestamps() {
    loop.formats.add(0, new PlayerScreen(640, 360));
    // The 20_000 entry repeats the same size, so no second size line is expected. Only the change
    // at 40_000 reports again.
    loop.formats.add(20_000, new PlayerScreen(640, 360));
    loop.formats.add(40_000, new PlayerScreen(1280, 720));
    queue(0, 20_000, 40_000);
    // Position 0 with all frames due at or after it renders every frame in timestamp order.
    loop.drainFrames(0, nowUs);
    assertEquals(List.of("size 640x360", "started", "about 0 640", "render 0",
        "about 20000 640", "render 20",
        "size 1280x720", "about 40000 1280", "render 40"), heard);
    assertEquals(0, loop.frameBuffer.size);
  }

  @Test
  public void lateFramesDropWithTheirReleaseAndEarlyOnesWait() throws InterruptedException {
    queue(0, 10_000, 100_000, 200_000);
    // On its own thread: a frame that must wait once kept the loop asking for it forever.
    Thread drain = new Thread(() -> loop.drainFrames(60_000, nowUs));
    drain.setDaemon(true);
    drain.start();
    // Joining with a limit fails the test instead of hanging when the loop keeps asking for a
    // waiting frame.
    drain.join(5000);
    assertFalse(drain.isAlive());
    // 0 renders as the first frame, 10 is 50 ms late, 100 is 40 ms early, 200 is too early.
    assertEquals(List.of("started", "about 0 -1", "render 0", "dropped", "drop 10", "about 100000 -1",
        "render 100"), heard);
    // Only the 200_000 frame is left, still paired with its pending release.
    assertEquals(1, loop.frameBuffer.size);
    assertEquals(1, controller.pendingReleases.size());
    // Once the position reaches that frame's time, it renders.
    loop.drainFrames(200_000, nowUs);
    assertEquals("render 200", heard.get(heard.size() - 1));
  }

  @Test
  public void offsetChangeAtAFrameReportsStartedAgain() {
    // The offset changes from 5 to 7 at timestamp 500_000.
    loop.timestamps.add(0, 5L);
    loop.timestamps.add(500_000, 7L);
    queue(0, 10_000, 500_000);
    loop.drainFrames(0, nowUs);
    // 500 ms early, yet it renders at once: the new offset restarts the first-frame state.
    assertEquals(List.of("started", "about 0 -1", "render 0", "about 10000 -1", "render 10",
        "started", "about 500000 -1", "render 500"), heard);
    // After the drain the loop keeps the last offset it passed.
    assertEquals(7, loop.streamOffset);
  }

  @Test
  public void unknownActionThrows() {
    FrameRenderLoop broken = newLoop(new FrameReleaseControl() {
      @Override
      public int getFrameReleaseAction(long timeUs, long positionUs, long elapsedUs, long offsetUs,
          boolean decodeOnly, boolean last, FrameReleaseInfo info) {
        // 6 is returned for every frame, to test the loop's handling of an action it does not
        // know.
        return 6;
      }
    });
    broken.frameBuffer.add(0);
    // The exception message carries only the unknown action number.
    assertEquals("6", assertThrows(IllegalStateException.class, () -> broken.drainFrames(0, nowUs)).getMessage());
  }
}
