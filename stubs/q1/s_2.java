// Stand-in for media3-ui's PlayerControlView: player x0, fullscreen y0, settings lists shown in popup y at N.
package q1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import b0.M_2;

public class s_2 extends FrameLayout {
  public M_2 x0;
  public boolean y0;
  /** Settings rows' current values: 0 speed, 1 audio track. */
  public final k_2 t = new k_2(new String[2]);
  public final k_2 u = new k_2(new String[0]);
  public final g_2 w = new g_2(this, new String[0]);
  /** The settings button. */
  public final View N;
  public final PopupWindow y;

  public s_2(Context context) {
    super(context);
    N = new ImageButton(context);
    addView(N);
    // The popup content is a ListView here; media3-ui's settings popup holds a RecyclerView.
    y = new PopupWindow(new ListView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
  }

  /** Sets fullscreen mode. */
  public void o(boolean fullscreen) {
    y0 = fullscreen;
  }

  /** Shows adapter's list in the popup below anchor. */
  public void e(k_2 adapter, View anchor) {
    ((ListView) y.getContentView()).setAdapter(adapter);
    y.showAsDropDown(anchor);
  }
}
