/*
 * Executor whose mode decides everything: mode 0 discards each command, and any other mode runs it
 * at once on the calling thread.
 */
package video.playback;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
  public final int mode;

  public DirectExecutor(int mode) {
    this.mode = mode;
  }

  private final void discard(Runnable command) {}

  @Override
  public final void execute(Runnable command) {
    switch (mode) {
      case 0:
        // Mode 0 drops the command.
        break;
      default:
        // The command runs synchronously, so it has finished before execute returns.
        command.run();
        break;
    }
  }
}
