// Stand-in for media3-ui's surface invalidation action: redraws the player view once its surface joins the sync.
package video.playback;

import android.view.View;

public final class SurfaceTask implements Runnable {
  public final View view;

  public SurfaceTask(View view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.invalidate();
  }
}
