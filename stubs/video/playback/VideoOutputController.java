// Stand-in for media3's video sink owner: its output, listeners and the releases paired with queued frames.
package video.playback;

import android.view.Surface;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class VideoOutputController {
  public Surface output;
  public PlaybackListener listener = PlaybackListener.NO_OP;
  // Mode 0 drops listener calls until a listener and its executor are set.
  public Executor listenerExecutor = new DirectExecutor(0);
  public FrameMetadataListener frameMetadataListener = new NoOpFrameListener();
  public final ArrayDeque<PendingRelease> pendingReleases = new ArrayDeque<>();
}
