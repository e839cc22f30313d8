/*
 * Runnable posted through the controller's listener executor; it calls onStarted for kind 0 and
 * onStopped for any other kind.
 */
package video.playback;

import dispatch.Dispatcher;

public final class ListenerCallTask implements Runnable {
  public final int kind;
  public final Dispatcher holder;

  public ListenerCallTask(Dispatcher holder, int kind) {
    this.kind = kind;
    this.holder = holder;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        ((VideoOutputController) holder.owner).listener.onStarted();
        return;
      // FrameRenderLoop posts kind 1 whenever it drops a frame.
      default:
        ((VideoOutputController) holder.owner).listener.onStopped();
        return;
    }
  }
}
