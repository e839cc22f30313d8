// Stand-in for androidx.fragment's special-effects operation: completes when its last running effect ends.
package views;

import java.util.HashSet;
import java.util.Set;

public final class CategoryItem {
  public final Set<Object> runningEffects = new HashSet<>();
  public boolean complete;

  public void onAnimationEnd(Object effect) {
    if (runningEffects.remove(effect) && runningEffects.isEmpty()) complete = true;
  }
}
