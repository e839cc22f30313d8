// Stand-in for media3-ui's no-op callback run when the root surface is ready in the sync group.
package sync;

public final class SyncCallback implements Runnable {
  @Override
  public void run() {}
}
