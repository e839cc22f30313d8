// Stand-in for media3-ui's SurfaceSyncGroup factory (API 34).
package compat;

import android.window.SurfaceSyncGroup;

public final class SyncGroups {
  public static SurfaceSyncGroup create() {
    return new SurfaceSyncGroup("player-surface-sync");
  }
}
