// Stand-in for androidx.fragment's view animation effect; effect.target is the operation it belongs to.
package views;

public final class ViewAnimation {
  public static final class Effect {
    public final Object target;

    Effect(Object target) {
      this.target = target;
    }
  }

  public final Effect effect;

  public ViewAnimation(CategoryItem operation) {
    effect = new Effect(operation);
    operation.runningEffects.add(this);
  }
}
