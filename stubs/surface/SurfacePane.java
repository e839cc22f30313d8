// Stand-in for media3-ui's SurfaceSyncGroupCompatV34: holds the sync group a surface change waits on.
package surface;

import android.window.SurfaceSyncGroup;

public final class SurfacePane {
  public SurfaceSyncGroup syncGroup;
}
