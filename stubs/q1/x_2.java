// Stand-in for media3-ui's control view layout manager: the auto-hide timer (g) and overflow show/hide animators (q, r).
package q1;

import android.animation.ValueAnimator;
import android.view.View;

public final class x_2 {
  public static final long HIDE_AFTER_MS = 5000;
  public final ValueAnimator q = ValueAnimator.ofFloat(0f, 1f);
  public final ValueAnimator r = ValueAnimator.ofFloat(1f, 0f);
  private final View controls;
  private final Runnable hide;

  public x_2(View controls, View overflow) {
    this.controls = controls;
    // Hides the controls at once with no fade; media3-ui animates them out when the timeout ends.
    hide = () -> controls.setVisibility(View.GONE);
    ValueAnimator.AnimatorUpdateListener fade = a -> overflow.setAlpha((float) a.getAnimatedValue());
    q.addUpdateListener(fade);
    r.addUpdateListener(fade);
  }

  /** Restarts the timer that hides the controls. */
  public void g() {
    controls.removeCallbacks(hide);
    controls.postDelayed(hide, HIDE_AFTER_MS);
  }
}
