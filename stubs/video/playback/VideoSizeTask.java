// Stand-in for media3's video-size notification task: tells the sink's listener the new size.
package video.playback;

import dispatch.Dispatcher;
import media.PlayerScreen;

public final class VideoSizeTask implements Runnable {
  public final Dispatcher host;
  public final PlayerScreen size;

  public VideoSizeTask(Dispatcher host, int kind, PlayerScreen size) {
    this.host = host;
    this.size = size;
  }

  @Override
  public void run() {
    ((VideoOutputController) host.owner).listener.onFrameRendered(size);
  }
}
