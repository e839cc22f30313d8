// Stand-in for media3's Assertions.checkState.
package mediautil;

public final class Preconditions {
  public static void checkState(boolean expression) {
    if (!expression) throw new IllegalStateException();
  }
}
