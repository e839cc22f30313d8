// Stand-in for a Flutter embedding helper under its shrunk name: makes a new SurfaceControl.Transaction.
package io.flutter.plugin.platform;

import android.view.SurfaceControl;

public final class o_2 {
    public static SurfaceControl.Transaction f() {
        return new SurfaceControl.Transaction();
    }
}
