// Stand-in for media3's API 34 helper that applies a transaction on the root surface's next draw.
package analytics;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public final class SurfaceCompat {
  public static void applyTransaction(AttachedSurfaceControl root, SurfaceControl.Transaction transaction) {
    root.applyTransactionOnDraw(transaction);
  }
}
